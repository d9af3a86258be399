/*
 * Holds one goods line inside an order confirmation group, all as strings: its cart and goods IDs,
 * image, name, points, cash coupon, price and quantity. It has the same price and quantity fields
 * as GoodsShoppingCartInfo but no specification or selection fields.
 */
package com.sysalio.indong.module.shopscart.model.bean;

/**
 * 类描述：确认订单下商品详情
 */
public class ShoppingCartConfirmOrderGoodsInfoChild {

    /**
     * 购物车ID
     */
    private  String cartID;
    /**
     * 购买商品ID
     */
    private  String goodsID;
    /**
     * 商品图片
     */
    private  String goodsImg;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品积分
     */
    private String goodsPoint;
    /**
     * 现金券
     */
    private String cashCoupon;
    /**
     * 商品价格
     */
    private String goodsPrice;
    /**
     * 购买数量
     */
    private String buyNum;

    /**
     * Kept as text; the parent group's totalBuyNum is set separately and is not summed from these
     * values.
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
     * The price for this line as text; the parent group's totalGoodsPrice is stored on its own,
     * not derived from this.
     */
    public String getGoodsPrice() {
        return goodsPrice;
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
}
