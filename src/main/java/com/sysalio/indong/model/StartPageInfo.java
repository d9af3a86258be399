/*
 * Describes a start page entry: image paths in three sizes, a link, a change flag, a type and a
 * start type, all kept as Strings with plain accessors. Nothing here picks an image or interprets
 * the type codes. Callers decide which image field to show and how to read type and startType.
 */
package com.sysalio.indong.model;

public class StartPageInfo {

    private String startPageID;
    private String sourceImg;
    /**
     * A text flag like the others and null when unset, so a check for a change has to handle null
     * as well as each string value.
     */
    private String isChange;
    private String bigImg;
    private String thumbImg;
    private String linkUrl;
    private String updateTime;
    private String keyID;
    /**
     * type and startType are separate fields with separate accessors; setting one never changes
     * the other.
     */
    private String type;
    private String startType;

    public void setStartPageID(String startPageID) {
        this.startPageID = startPageID;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartPageID() {
        return startPageID;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getIsChange() {
        return isChange;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getType() {
        return type;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public String getStartType() {
        return startType;
    }
}
