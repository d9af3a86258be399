/*
 * Holds one feedback image record: its own ID, a feedBackID, and big, thumbnail and source image
 * fields, all Strings with a getter and setter each.
 */
package com.sysalio.indong.model;

public class FeedBackGalleryInfo {

    private String feedBackGalleryID;
    private String feedBackID;
    /**
     * Same three image fields as AdvertInfo, but this class implements neither IImageBrower nor
     * Serializable, so it cannot be passed where those types are required.
     */
    private String bigImg;
    private String thumbImg;
    private String sourceImg;

    public String getFeedBackGalleryID() {
        return feedBackGalleryID;
    }

    public void setFeedBackGalleryID(String feedBackGalleryID) {
        this.feedBackGalleryID = feedBackGalleryID;
    }

    public String getFeedBackID() {
        return feedBackID;
    }

    public void setFeedBackID(String feedBackID) {
        this.feedBackID = feedBackID;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }
}
