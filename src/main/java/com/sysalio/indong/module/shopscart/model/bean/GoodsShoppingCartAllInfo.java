/*
 * Holds a whole cart split into a valid and an invalid list of GoodsShoppingCartInfo, plus the
 * invalid count.
 */
package com.sysalio.indong.module.shopscart.model.bean;

import java.util.List;

/**
 * 类描述：购物车所有商品
 */
public class GoodsShoppingCartAllInfo {
    /**
     * 非失效商品列表
     */
    private List<GoodsShoppingCartInfo> noInvalidList;

    /**
     * 失效商品列表
     */
    private List<GoodsShoppingCartInfo> invalidList;

    /**
     * 失效商品数目
     */
    private String invalidNum;

    public List<GoodsShoppingCartInfo> getInvalidList() {
        return invalidList;
    }

    /**
     * The count is a separate string kept as set; nothing here derives it from invalidList's size,
     * so the two are not tied together.
     */
    public String getInvalidNum() {
        return invalidNum;
    }

    public List<GoodsShoppingCartInfo> getNoInvalidList() {
        return noInvalidList;
    }

    public void setInvalidList(List<GoodsShoppingCartInfo> invalidList) {
        this.invalidList = invalidList;
    }

    public void setInvalidNum(String invalidNum) {
        this.invalidNum = invalidNum;
    }

    public void setNoInvalidList(List<GoodsShoppingCartInfo> noInvalidList) {
        this.noInvalidList = noInvalidList;
    }
}
