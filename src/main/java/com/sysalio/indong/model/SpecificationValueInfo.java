/*
 * One selectable value of a specification, carrying its stock, weight and thumbnail as Strings
 * plus a mutable selection mark. The selection mark is the only field that is not text, and the
 * only one whose default is not null: it starts as false.
 */
package com.sysalio.indong.model;

public class SpecificationValueInfo {

    private String specificationValueName;
    private String thumbImg;
    private String goodID;
    private String isShow;
    private String specificationValueID;
    private String specificationID;
    /**
     * Stock is text, so a caller checking availability must parse it; "0" and an unset null are
     * different cases here.
     */
    private String totalStock;
    private String goodsWeight;
    /**
     * Exposed through setSelect and isSelect, so bean-style tools see the property as "select",
     * not "isSelect"; it stays false until setSelect(true) is called.
     */
    private boolean isSelect;

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public void setSpecificationValueName(String specificationValueName) {
        this.specificationValueName = specificationValueName;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setGoodID(String goodID) {
        this.goodID = goodID;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setSpecificationValueID(String specificationValueID) {
        this.specificationValueID = specificationValueID;
    }

    public void setSpecificationID(String specificationID) {
        this.specificationID = specificationID;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public String getSpecificationValueName() {
        return specificationValueName;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getGoodID() {
        return goodID;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getSpecificationValueID() {
        return specificationValueID;
    }

    public String getSpecificationID() {
        return specificationID;
    }

    public String getTotalStock() {
        return totalStock;
    }
}
