/*
 * Aggregates one detail record: String fields for names, prices, stock, sales, sharing and detail
 * content, plus four nested lists of GoodsPhoto, SpecificationInfo, GoodsStockPriceInfo and
 * GoodsComment. It only stores and returns references: every getter hands back exactly what its
 * setter last received, and nothing here keeps the lists consistent with each other or with the
 * scalar fields.
 */
package com.sysalio.indong.model;

import java.util.List;

/**
 * Not Serializable, although the GoodsPhoto items it can hold are; Java serialization of this
 * object throws NotSerializableException.
 */
public class GoodsDetailInfo {

    /**
     * isCollect is a flag kept as text, and nothing here restricts it to any fixed set of values.
     */
    private String isCollect;
    private String marketPrice;
    private String goodsName;
    private String memberPrice;
    private String goodsImg;
    /**
     * The four list fields stay null until set, so iterating one on an instance built without it
     * throws a NullPointerException rather than running an empty loop.
     */
    private List<GoodsPhoto> goodsGalleryList;
    /**
     * stockNum, saleNum and the two prices are plain strings; a numeric test such as stock greater
     * than zero needs a parse that fails on null, empty or non-numeric text.
     */
    private String stockNum;
    private String giveInCoin;

    /**
     * shareContent, shareTitle, shareImg and goodsShareUrl are independent strings; none is built
     * from the others or from goodsName or goodsImg.
     */
    private String shareContent;
    private String shareTitle;
    private String shareImg;
    private String goodsID;
    private String goodsShareUrl;
    private String goodsNo;
    private String saleNum;
    private String serviceCode;
    private String goodsDetailUrl;
    private String giveExp;
    private String giveTrainingDays;
    private String goodsDetail;
    private String taoBaoFile;
    private List<SpecificationInfo> specificationList;
    private List<GoodsStockPriceInfo> stockPriceList;
    private List<GoodsComment> goodsCommentList;


    public GoodsDetailInfo() {
        super();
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object's comment list.
     */
    public List<GoodsComment> getGoodsCommentList() {
        return goodsCommentList;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public List<GoodsPhoto> getGoodsGalleryList() {
        return goodsGalleryList;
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

    public String getGoodsShareUrl() {
        return goodsShareUrl;
    }

    public String getIsCollect() {
        return isCollect;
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

    public String getServiceCode() {
        return serviceCode;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public List<SpecificationInfo> getSpecificationList() {
        return specificationList;
    }

    public String getStockNum() {
        return stockNum;
    }

    public List<GoodsStockPriceInfo> getStockPriceList() {
        return stockPriceList;
    }

    public String getTaoBaoFile() {
        return taoBaoFile;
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

    public void setGoodsCommentList(List<GoodsComment> goodsCommentList) {
        this.goodsCommentList = goodsCommentList;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setGoodsDetailUrl(String goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    /**
     * Stores the caller's list reference without copying; later changes to that list show up here,
     * and passing null makes getGoodsGalleryList return null.
     */
    public void setGoodsGalleryList(List<GoodsPhoto> goodsGalleryList) {
        this.goodsGalleryList = goodsGalleryList;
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

    public void setGoodsShareUrl(String goodsShareUrl) {
        this.goodsShareUrl = goodsShareUrl;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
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

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setSpecificationList(List<SpecificationInfo> specificationList) {
        this.specificationList = specificationList;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    /**
     * Same reference semantics as the gallery: the stored stockPriceList and the caller's list are
     * one object.
     */
    public void setStockPriceList(List<GoodsStockPriceInfo> stockPriceList) {
        this.stockPriceList = stockPriceList;
    }

    public void setTaoBaoFile(String taoBaoFile) {
        this.taoBaoFile = taoBaoFile;
    }
}
