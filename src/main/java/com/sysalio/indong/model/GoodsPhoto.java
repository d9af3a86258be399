/*
 * Describes one gallery image with an optional video URL and exposes the three image fields
 * through IImageBrower; the remaining IImageBrower methods return fixed values.
 */
package com.sysalio.indong.model;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable without serialVersionUID; field changes alter the computed ID and break reading of
 * earlier serialized copies.
 */
public class GoodsPhoto implements IImageBrower, Serializable {

    private String bigImg;
    private String goodsID;
    private String photoID;
    private String sourceImg;
    private String thumbImg;
    /**
     * videoUrl is reachable only through getVideoUrl and setVideoUrl; none of the IImageBrower
     * methods read it.
     */
    private String videoUrl;

    public GoodsPhoto() {
        super();
    }

    @Override
    public String bigImage() {
        return bigImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    @Override
    public String thumbImage() {
        return thumbImg;
    }

    /**
     * imageType returns null and isGif returns false for every instance.
     */
    @Override
    public String imageType() {
        return null;
    }

    @Override
    public boolean isGif() {
        return false;
    }

    /**
     * Always returns null, whatever videoUrl holds, so callers working only through IImageBrower
     * see no video path even when one is set.
     */
    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }
}
