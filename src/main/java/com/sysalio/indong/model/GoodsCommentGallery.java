/*
 * Describes one image attached to a comment and exposes it through IImageBrower: bigImage,
 * sourceImage and thumbImage return the bigImg, sourceImg and thumbImg fields, while the other
 * four interface methods return fixed values.
 */
package com.sysalio.indong.model;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable with no serialVersionUID, so changing its fields changes the computed ID and breaks
 * reading of previously serialized instances.
 */
public class GoodsCommentGallery implements IImageBrower, Serializable {

    private String bigImg;
    private String commentID;
    private String galleryID;
    private String sourceImg;
    private String thumbImg;

    public GoodsCommentGallery() {
        super();
    }

    @Override
    public String bigImage() {
        return bigImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getGalleryID() {
        return galleryID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setGalleryID(String galleryID) {
        this.galleryID = galleryID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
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
     * imageType, videoPath and widthAndHeight always return null, and isGif always returns false,
     * whatever fields are set, so callers going through IImageBrower get no type, video or size
     * data from this class.
     */
    @Override
    public String imageType() {
        return null;
    }

    @Override
    public boolean isGif() {
        return false;
    }

    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }
}
