/*
 * Groups the shopping mall landing data: advert and category lists, a service phone value and the
 * cart count, each stored as set and returned unchanged.
 */
package com.sysalio.indong.model.viewmodel;

import com.sysalio.indong.model.AdvertInfo;
import com.sysalio.indong.model.GoodsClassInfo;

import java.util.List;

/**
 * mall index info
 */
public class MallIndexInfo {
    private List<AdvertInfo> advertList;//商城广告列表

    private List<GoodsClassInfo> classList;//商品分类列表

    private String serviceCode;//电话号码

    /**
     * The cart count is a String, so showing it as a badge or comparing it to zero needs parsing,
     * and it is null until set.
     */
    private String shopCartNum;//购物车数量

    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    public void setAdvertList(List<AdvertInfo> advertList) {
        this.advertList = advertList;
    }

    public List<GoodsClassInfo> getClassList() {
        return classList;
    }

    public void setClassList(List<GoodsClassInfo> classList) {
        this.classList = classList;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getShopCartNum() {
        return shopCartNum;
    }

    public void setShopCartNum(String shopCartNum) {
        this.shopCartNum = shopCartNum;
    }
}
