/*
 * Describes one specification of a goods class together with the list of its values, each a
 * SpecificationValueInfo. Apart from that list, every property is a String that is set and read
 * through paired accessors with no checks. Flags such as isHaveImg and isShow are therefore text
 * that a caller must interpret.
 */
package com.sysalio.indong.model;

import java.util.List;

public class SpecificationInfo {

    private String specificationName;
    private String sourceImg;
    private String isHaveImg;
    /**
     * Each SpecificationValueInfo in the list also carries its own specificationValueID and
     * specificationID, and nothing in this class keeps those values consistent with the fields
     * here.
     */
    private String specificationValueID;
    private String thumbImg;
    private String bigImg;
    private String isShow;
    private String goodsClassID;
    private String specificationID;
    /**
     * The setter keeps the caller's list reference, so later changes to that list, or to the
     * objects in it, show through the getter; the field stays null until set.
     */
    private List<SpecificationValueInfo> specificationValueList;

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setIsHaveImg(String isHaveImg) {
        this.isHaveImg = isHaveImg;
    }

    public void setSpecificationValueID(String specificationValueID) {
        this.specificationValueID = specificationValueID;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setGoodsClassID(String goodsClassID) {
        this.goodsClassID = goodsClassID;
    }

    public void setSpecificationID(String specificationID) {
        this.specificationID = specificationID;
    }

    public void setSpecificationValueList(List<SpecificationValueInfo> specificationValueList) {
        this.specificationValueList = specificationValueList;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getIsHaveImg() {
        return isHaveImg;
    }

    public String getSpecificationValueID() {
        return specificationValueID;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getGoodsClassID() {
        return goodsClassID;
    }

    public String getSpecificationID() {
        return specificationID;
    }

    public List<SpecificationValueInfo> getSpecificationValueList() {
        return specificationValueList;
    }

}
