/*
 * Holds one price and stock entry together with two specification selections; for each of the
 * first and second specification it stores the specification ID, its name, the selected value ID
 * and the value name. Alongside these it keeps the price, member price, stock and three give
 * fields, all as Strings. The class only stores and returns values: nothing here links an entry to
 * a GoodsDetailInfo or checks that IDs and names agree.
 */
package com.sysalio.indong.model;

/**
 * Not Serializable, unlike GoodsPhoto, so instances cannot go through Java object serialization.
 */
public class GoodsStockPriceInfo {

    /**
     * IDs and display names are stored separately, so a lookup by ID and one by name can give
     * different entries if only one of the pair was set.
     */
    private String firstSpecificationID;
    private String firstSpecificationName;
    private String firstSpecificationValueID;
    private String firstSpecificationValueName;
    /**
     * giveExp, giveInCoin and giveTrainingDays repeat field names of GoodsDetailInfo and
     * GoodsInfo, but nothing here copies values between them; each class holds its own.
     */
    private String giveExp;
    private String giveInCoin;
    private String giveTrainingDays;
    /**
     * goodsPrice and memberPrice are separate text prices; neither is computed from the other.
     */
    private String goodsPrice;
    /**
     * goodsStock is text, so deciding availability needs a parse that fails on null or non-numeric
     * values.
     */
    private String goodsStock;
    private String memberPrice;
    /**
     * On an instance whose second-specification fields are never set, all four
     * second-specification getters return null.
     */
    private String secondSpecificationID;
    private String secondSpecificationName;
    private String secondSpecificationValueID;
    private String secondSpecificationValueName;

    public GoodsStockPriceInfo() {
        super();
    }

    public String getFirstSpecificationID() {
        return firstSpecificationID;
    }

    public String getFirstSpecificationName() {
        return firstSpecificationName;
    }

    public String getFirstSpecificationValueID() {
        return firstSpecificationValueID;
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

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getSecondSpecificationID() {
        return secondSpecificationID;
    }

    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public String getSecondSpecificationValueID() {
        return secondSpecificationValueID;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public void setFirstSpecificationID(String firstSpecificationID) {
        this.firstSpecificationID = firstSpecificationID;
    }

    public void setFirstSpecificationName(String firstSpecificationName) {
        this.firstSpecificationName = firstSpecificationName;
    }

    public void setFirstSpecificationValueID(String firstSpecificationValueID) {
        this.firstSpecificationValueID = firstSpecificationValueID;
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

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setSecondSpecificationID(String secondSpecificationID) {
        this.secondSpecificationID = secondSpecificationID;
    }

    public void setSecondSpecificationName(String secondSpecificationName) {
        this.secondSpecificationName = secondSpecificationName;
    }

    public void setSecondSpecificationValueID(String secondSpecificationValueID) {
        this.secondSpecificationValueID = secondSpecificationValueID;
    }

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }
}
