/*
 * Holds one advert record as String fields with getters and setters, and also serves as an image
 * entry: the IImageBrower methods return its thumb, big and source image fields and fixed values
 * for everything else. With only String fields and Serializable, a whole instance can be put into
 * an Intent or Bundle as a Serializable extra.
 */
package com.sysalio.indong.model;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.Map;

public class AdvertInfo implements IImageBrower, Serializable{

    private String advertID;
    private String keyID;
    private String publishTime;
    /**
     * Sort and visibility values such as isShow and orderNum are text, so ordering by orderNum
     * compares strings unless the caller parses them: "10" sorts before "9" as text.
     */
    private String isShow;
    private String linkUrl;
    private String moduleID;
    private String advertType;
    private String advertTitle;
    private String cityID;
    private String advertContent;
    private String orderNum;
    private String bigImg;
    private String thumbImg;
    private String sourceImg;

    public String getAdvertID() {
        return advertID;
    }

    public void setAdvertID(String advertID) {
        this.advertID = advertID;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getAdvertContent() {
        return advertContent;
    }

    public void setAdvertContent(String advertContent) {
        this.advertContent = advertContent;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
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

    /**
     * No image type is reported; callers of imageType get null.
     */
    @Override
    public String imageType() {
        return null;
    }

    /**
     * The three image methods read the same fields as getThumbImg, getBigImg and getSourceImg, so
     * setting one field changes both ways of reading it.
     */
    @Override
    public String thumbImage() {
        return thumbImg;
    }

    @Override
    public String bigImage() {
        return bigImg;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    /**
     * Always reported as a still image: no video path and isGif false, whatever the image fields
     * hold.
     */
    @Override
    public String videoPath() {
        return null;
    }

    @Override
    public boolean isGif() {
        return false;
    }

    /**
     * No size map is given; callers of widthAndHeight get null.
     */
    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }
}
