/*
 * One broad goods record used for several kinds of data: it has cart fields (cartID, buyNum),
 * order fields (orderNum, orderGoodsID, isHaveRefund), plus collection, class, specification,
 * stock and review fields, all as Strings with a getter and setter each. Four fields start with
 * values instead of null, and the rest stay null until set. No method reads one field to compute
 * another.
 */
package com.sysalio.indong.model;

import java.io.Serializable;

/**
 * Serializable without serialVersionUID; the ID Java computes depends on the field list, so adding
 * or renaming any of these fields makes older serialized instances unreadable.
 */
public class GoodsInfo implements Serializable {

    private String addTime;
    private String buyNum;
    private String cartID;
    /**
     * classID and secondClassID are two independent IDs; setting one never changes the other.
     */
    private String classID;
    private String collectID;
    /**
     * comment starts as the empty string rather than null, so getComment on a fresh instance
     * returns "" and string operations on it need no null check until setComment stores something
     * else.
     */
    private String comment = "";
    private String evaluatedCount;
    /**
     * expressSpeed starts at "1": new GoodsInfo().getExpressSpeed() returns "1", and after
     * setExpressSpeed("5") it returns "5"; no range is enforced, so "0" or "abc" are stored as
     * given.
     */
    private String expressSpeed = "1";
    /**
     * The first and second specification name/value-name pairs match field names in
     * GoodsStockPriceInfo, but this class carries only the names, not the specification or value
     * IDs.
     */
    private String firstSpecificationName;
    private String firstSpecificationValueName;
    private String giveExp;
    private String giveInCoin;
    private String giveTrainingDays;
    private String goodsDetail;
    private String goodsID;
    private String goodsImg;
    private String goodsName;
    private String goodsNo;
    private String goodsPhoto;
    /**
     * goodsPrice, marketPrice and memberPrice are three separate text prices; nothing here relates
     * them or picks one, and numeric use needs parsing.
     */
    private String goodsPrice;
    /**
     * goodsQuality, like packComplete below, uses the same "1" default and the same unchecked
     * setter as expressSpeed.
     */
    private String goodsQuality = "1";
    /**
     * isDel, isHaveRefund, isRecommend and isShelves are flags kept as text with no fixed set of
     * accepted values.
     */
    private String isDel;
    private String isHaveRefund;
    private String isRecommend;
    private String isShelves;
    private String marketPrice;
    private String memberPrice;
    private String orderGoodsID;
    private String orderNum;
    private String packComplete = "1";
    /**
     * saleNum and virtualSaleNum are separate strings; neither is derived from or added to the
     * other here.
     */
    private String saleNum;
    private String secondClassID;
    private String secondSpecificationName;
    private String secondSpecificationValueName;
    private String stockNum;
    private String taoBaoFile;
    private String virtualSaleNum;


    public GoodsInfo() {
        super();
    }


    public String getAddTime() {
        return addTime;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCartID() {
        return cartID;
    }

    public String getClassID() {
        return classID;
    }

    public String getCollectID() {
        return collectID;
    }

    public String getComment() {
        return comment;
    }

    public String getEvaluatedCount() {
        return evaluatedCount;
    }

    public String getExpressSpeed() {
        return expressSpeed;
    }

    public String getFirstSpecificationName() {
        return firstSpecificationName;
    }

    public String getFirstSpecificationValueName() {
        return firstSpecificationValueName;
    }

    public String getGiveExp() {
        return giveExp;
    }

    public String getGiveInCoin() {
        return giveInCoin;
    }

    public String getGiveTrainingDays() {
        return giveTrainingDays;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsQuality() {
        return goodsQuality;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getIsHaveRefund() {
        return isHaveRefund;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getIsShelves() {
        return isShelves;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getOrderGoodsID() {
        return orderGoodsID;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPackComplete() {
        return packComplete;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getSecondClassID() {
        return secondClassID;
    }

    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getTaoBaoFile() {
        return taoBaoFile;
    }

    public String getVirtualSaleNum() {
        return virtualSaleNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * buyNum is stored as given, with no check against stockNum and no rejection of zero, negative
     * or non-numeric counts.
     */
    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    /**
     * Replaces the "" default; passing null brings back the null case that the initializer
     * otherwise avoids.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEvaluatedCount(String evaluatedCount) {
        this.evaluatedCount = evaluatedCount;
    }

    /**
     * Overwrites the "1" default without validation; after a null here, getExpressSpeed returns
     * null.
     */
    public void setExpressSpeed(String expressSpeed) {
        this.expressSpeed = expressSpeed;
    }

    public void setFirstSpecificationName(String firstSpecificationName) {
        this.firstSpecificationName = firstSpecificationName;
    }

    public void setFirstSpecificationValueName(String firstSpecificationValueName) {
        this.firstSpecificationValueName = firstSpecificationValueName;
    }

    public void setGiveExp(String giveExp) {
        this.giveExp = giveExp;
    }

    public void setGiveInCoin(String giveInCoin) {
        this.giveInCoin = giveInCoin;
    }

    public void setGiveTrainingDays(String giveTrainingDays) {
        this.giveTrainingDays = giveTrainingDays;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsQuality(String goodsQuality) {
        this.goodsQuality = goodsQuality;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setIsHaveRefund(String isHaveRefund) {
        this.isHaveRefund = isHaveRefund;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsShelves(String isShelves) {
        this.isShelves = isShelves;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setOrderGoodsID(String orderGoodsID) {
        this.orderGoodsID = orderGoodsID;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPackComplete(String packComplete) {
        this.packComplete = packComplete;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setSecondClassID(String secondClassID) {
        this.secondClassID = secondClassID;
    }

    public void setSecondSpecificationName(String secondSpecificationName) {
        this.secondSpecificationName = secondSpecificationName;
    }

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setTaoBaoFile(String taoBaoFile) {
        this.taoBaoFile = taoBaoFile;
    }

    public void setVirtualSaleNum(String virtualSaleNum) {
        this.virtualSaleNum = virtualSaleNum;
    }
}
