/*
 * Groups the goods of one type for order confirmation: a type name, totals for quantity, goods
 * price, cash coupon and points, and a list of ShoppingCartConfirmOrderGoodsInfoChild lines. The
 * totals are strings kept as set and are not computed from goodsList here.
 */
package com.sysalio.indong.module.shopscart.model.bean;

import java.util.List;

/**
 * 类描述：确认订单之下单商品信息
 */
public class ShoppingCartConfirmOrderGoodsInfo {

    /**
     * 商品分类名称
     */
    private String goodsTypeName;

    /**
     * 商品总购买数目
     */
    private String totalBuyNum;
    /**
     * 商品总金额
     */
    private String totalGoodsPrice;
    /**
     * 现金券总金额
     */
    private String totalCashCoupon;
    /**
     * 商品总积分
     */
    private String totalGoodsPoint;
    /**
     * 商品列表
     */
    private List<ShoppingCartConfirmOrderGoodsInfoChild> goodsList;

    /**
     * Returns null until setGoodsList is called; the field holds the caller's list reference.
     */
    public List<ShoppingCartConfirmOrderGoodsInfoChild> getGoodsList() {
        return goodsList;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    /**
     * Kept apart from the child lines' buyNum values; nothing in this class keeps the two in step.
     */
    public String getTotalBuyNum() {
        return totalBuyNum;
    }

    public String getTotalCashCoupon() {
        return totalCashCoupon;
    }

    public String getTotalGoodsPoint() {
        return totalGoodsPoint;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setGoodsList(List<ShoppingCartConfirmOrderGoodsInfoChild> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public void setTotalBuyNum(String totalBuyNum) {
        this.totalBuyNum = totalBuyNum;
    }

    public void setTotalCashCoupon(String totalCashCoupon) {
        this.totalCashCoupon = totalCashCoupon;
    }

    public void setTotalGoodsPoint(String totalGoodsPoint) {
        this.totalGoodsPoint = totalGoodsPoint;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }
}
