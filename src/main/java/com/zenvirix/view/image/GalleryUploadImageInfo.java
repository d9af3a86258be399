/*
 * Describes one gallery image for upload, with local paths and server addresses for three sizes,
 * and exposes it to the image browser through IImageBrower. getGalleryUploadImageString joins a
 * list into one string: the fields of each image are split by commas and the images by "|". Fields
 * start as empty text and galleryId starts as "0", so unset fields join as empty text.
 */
package com.zenvirix.view.image;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GalleryUploadImageInfo implements Serializable, IImageBrower {
    private String galleryId = "0";
    private String thumbImage = "";// 缩略图
    private String bigImage = "";// 小图
    private String sourceImage = "";// 大图
    private String thumbImgUrl = "";// 缩略图网络请求地址
    private String bigImgUrl = "";// 小图网络请求地址
    private String sourceImgUrl = "";// 大图网络请求地址

    private String thumbImg = "";

    public GalleryUploadImageInfo() {
    }

    /**
     * Sets only the thumbnail; every other field keeps its default.
     */
    public GalleryUploadImageInfo(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * Two items with thumbnails a and b and other fields empty give "a,,|b,,"; an empty list gives
     * "".
     */
    public static String getGalleryUploadImageString(List<GalleryUploadImageInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getThumbImage());
            sb.append(",");
            sb.append(list.get(i).bigImage());
            sb.append(",");
            sb.append(list.get(i).sourceImage());
            // The bar goes only between images, never after the last one.
            if (i != list.size() - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * The browser interface methods return the same fields as the matching getters.
     */
    @Override
    public String bigImage() {
        return bigImage;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public String getSourceImgUrl() {
        return sourceImgUrl;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public void setSourceImgUrl(String sourceImgUrl) {
        this.sourceImgUrl = sourceImgUrl;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }

    @Override
    public boolean isGif() {
        return false;
    }

    @Override
    public String imageType() {
        return null;
    }

    @Override
    public String videoPath() {
        return null;
    }
}
