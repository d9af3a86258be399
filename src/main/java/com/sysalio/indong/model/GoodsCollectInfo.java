/*
 * Carries one collect record as ten independent String fields, each read and written through a
 * plain getter and setter with no validation, defaults or derived values; every field starts null
 * until its setter runs.
 */
package com.sysalio.indong.model;

/**
 * Unlike GoodsClassInfo and the two image classes, it does not implement Serializable, so it
 * cannot go through Java object serialization as it stands.
 */
public class GoodsCollectInfo {

    private String addTime;
    private String collectID;
    private String goodsID;
    private String goodsImg;
    private String goodsInfo;
    private String goodsName;
    /**
     * marketPrice, memberPrice and saleNum are kept as text, not numbers; nothing here parses or
     * checks them, so any arithmetic on them needs a parse that fails on null or non-numeric
     * input.
     */
    private String marketPrice;
    private String memberPrice;
    private String saleNum;
    private String userID;

    public GoodsCollectInfo() {
        super();
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCollectID() {
        return collectID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
