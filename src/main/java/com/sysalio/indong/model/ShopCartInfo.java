/*
 * Describes one cart line. It holds the product ID and name, up to two specification pairs with
 * IDs and names, quantity, prices, delivery address, a note, an order-goods ID and review fields.
 * It implements Serializable, so an instance can be written out whole with Java serialization. All
 * twenty-five fields are Strings; most start null, while the review text starts empty and the
 * three rating fields start at "1".
 */
package com.sysalio.indong.model;

import java.io.Serializable;

/**
 * Description: 购物车数据结构模板
 */

public class ShopCartInfo implements Serializable{

    private String cartID;                       //购物车ID
    private String userID;                       //用户ID
    private String goodsID;                      //商品ID
    /**
     * Each of the two specification slots is split into four parallel fields: spec ID and value ID
     * here, spec name and value name further down. The class does not keep them in step, so
     * updating an ID leaves the matching name unchanged.
     */
    private String firstSpecificationID;         //商品规格1 ID
    private String secondSpecificationID;        //商品规格2 ID
    private String firstSpecificationValueID;    //商品规格1 值ID
    private String secondSpecificationValueID;   //商品规格2 值ID
    /**
     * Quantity is text, and this class computes no total. For example, buyNum "2" with goodsPrice
     * "9.90" needs both parsed to reach 19.80.
     */
    private String buyNum;                       //购买数量
    private String addTime;                      //加入购物车时间
    private String addressID;                    //收货地址ID
    /**
     * goodsPhoto and goodsImg are separate fields with separate accessors; setting one does not
     * fill the other.
     */
    private String goodsPhoto;                   //商品图片
    private String goodsName;                    //商品名称
    private String goodsPrice;                   //商品价格
    /**
     * memberPrice sits beside goodsPrice, and nothing here chooses which one applies.
     */
    private String memberPrice;                  //会员价
    private String firstSpecificationName;       //商品规格1
    private String firstSpecificationValueName;  //商品值1
    private String secondSpecificationName;      //商品规格2
    private String secondSpecificationValueName; //商品值2
    private String memo;                         //留言备注
    private String goodsImg;                     //商品图片
    /**
     * orderGoodsID is independent of cartID, and both may be set on the same object.
     */
    private String orderGoodsID;                 //订单商品ID
    /**
     * Starts as an empty string rather than null, so reading it before any setter returns "" and
     * string methods on it do not throw.
     */
    private String comment = "";                 //商品评价
    /**
     * The three ratings below default to "1" when no setter runs, so an unrated line still reports
     * 1 for each. Their setters accept any string, including null, with no range check.
     */
    private String goodsQuality = "1";           //商品质量（默认是 1）
    private String packComplete = "1";           //包装完整性（默认是 1）
    private String expressSpeed = "1";           //物流速度（默认是 1）

    public String getAddTime() {
        return addTime;
    }

    public String getAddressID() {
        return addressID;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCartID() {
        return cartID;
    }

    public String getComment() {
        return comment;
    }

    public String getExpressSpeed() {
        return expressSpeed;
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

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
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

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderGoodsID() {
        return orderGoodsID;
    }

    public String getPackComplete() {
        return packComplete;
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

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    /**
     * Passing null here replaces the empty-string default, so a non-null comment can no longer be
     * relied on.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setExpressSpeed(String expressSpeed) {
        this.expressSpeed = expressSpeed;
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

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * Overwrites the "1" default; no range is enforced.
     */
    public void setGoodsQuality(String goodsQuality) {
        this.goodsQuality = goodsQuality;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderGoodsID(String orderGoodsID) {
        this.orderGoodsID = orderGoodsID;
    }

    public void setPackComplete(String packComplete) {
        this.packComplete = packComplete;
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

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
