/*
 * Holds one cart entry, all as strings: its cart, goods and type IDs, name and image, price
 * fields, quantity, up to two specification name and value pairs, and a selection flag.
 * ShoppingCartGoodsAdapter reads it to draw a row and counts isCheckIgnore equal to "1" as
 * selected.
 */
package com.sysalio.indong.module.shopscart.model.bean;

/**
 * 类描述：购物车商品bean
 */
public class GoodsShoppingCartInfo {

    /**
     * 购物车ID
     */
    private String cartID;

    /**
     * 商品ID
     */
    private String goodsID;

    /**
     * 商品类型ID
     */
    private String goodsType;
    /**
     * 商品图片
     */
    private String goodsImg;
    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品价格
     */
    private String goodsPrice;

    /**
     * 市场价
     */
    private String marketPrice;
    /**
     * 商品积分
     */
    private String goodsPoint;

    /**
     * 现金券
     */
    private String cashCoupon;

    /**
     * 购买数量
     */
    private String buyNum;
    /**
     * 会员价
     */
    private String memberPrice;
    /**
     * 第一规格ID
     */
    private String firstSpecificationID;
    /**
     * 第一规格名称
     */
    private String firstSpecificationName;
    /**
     * 第一规格值ID
     */
    private String firstSpecificationValueID;
    /**
     * 第一规格值名称
     */
    private String firstSpecificationValueName;
    /**
     * 第二规格ID
     */
    private String secondSpecificationID;
    /**
     * 第二规格名称
     */
    private String secondSpecificationName;
    /**
     * 第二规格值名称
     */
    private String secondSpecificationValueName;
    /**
     * 是否有退款商品
     */
    private String isHaveRefund;

    /**
     * 商品类型名称
     */
    private String goodsTypeName;

    /**
     * 是否选中指示符
     */
    private String isCheckIgnore="0";

    /**
     * Returned as text and set straight onto the quantity TextView by the goods adapter; nothing
     * here parses it as a number.
     */
    public String getBuyNum() {
        return buyNum;
    }

    public String getCartID() {
        return cartID;
    }

    public String getCashCoupon() {
        return cashCoupon;
    }

    public String getFirstSpecificationID() {
        return firstSpecificationID;
    }

    /**
     * The adapter shows the first spec line only when this and getFirstSpecificationValueName are
     * both non-empty.
     */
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

    public String getGoodsPoint() {
        return goodsPoint;
    }

    /**
     * Kept as text; the adapter puts the goods_price resource in front of it rather than
     * formatting a number.
     */
    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    /**
     * Displayed only when the adapter's type header is shown, and isTypeHeaderShown returns false
     * for every row.
     */
    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    /**
     * Starts as "0" from the field initializer, so an entry whose flag was never set reads as not
     * selected; only "1" counts as selected in the adapter.
     */
    public String getIsCheckIgnore() {
        return isCheckIgnore;
    }

    public String getIsHaveRefund() {
        return isHaveRefund;
    }

    /**
     * Shown struck through in the goods row, next to the selling price.
     */
    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getSecondSpecificationID() {
        return secondSpecificationID;
    }

    /**
     * As with the first spec, this shows only when both name and value are non-empty; either pair
     * can appear without the other.
     */
    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public void setCashCoupon(String cashCoupon) {
        this.cashCoupon = cashCoupon;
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

    public void setGoodsPoint(String goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    /**
     * Null is accepted; the adapter then shows the entry as unselected, because it tests
     * "1".equals on the flag.
     */
    public void setIsCheckIgnore(String isCheckIgnore) {
        this.isCheckIgnore = isCheckIgnore;
    }

    public void setIsHaveRefund(String isHaveRefund) {
        this.isHaveRefund = isHaveRefund;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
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

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }
}
