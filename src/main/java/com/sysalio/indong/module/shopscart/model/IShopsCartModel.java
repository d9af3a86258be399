/*
 * Declares the cart model: two getters hand back the invalid and merchant goods lists, and
 * setShopCartBean takes a whole GoodsShoppingCartAllInfo. The load, delete, empty and edit
 * operations take the user ID as a string and a ModelCallback typed to ShoppingCartActivity, and
 * return nothing.
 */
package com.sysalio.indong.module.shopscart.model;

import com.sysalio.indong.module.shopscart.ShoppingCartActivity;
import com.sysalio.indong.module.shopscart.base.ModelCallback;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartAllInfo;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;

import java.util.List;

public interface IShopsCartModel {

    List<GoodsShoppingCartInfo> getShopsCartInvalidGoodsList();
    List<GoodsShoppingCartInfo> getShopCarMerchantGoodsList();
    void setShopCartBean(GoodsShoppingCartAllInfo shopCartBean);
    void getShopCarJson(String userID, ModelCallback<ShoppingCartActivity> shopCartModelCallback);
    void deleteShopCarGoods(String carIDStr, String userID, ModelCallback<ShoppingCartActivity> shopCartModelCallback);
    void emptyShopsCartGoods(String userID, ModelCallback<ShoppingCartActivity> shopCartModelCallback);
    void editShopCarInfo(String userID, String cartIDs, String buyNum, String numType, ModelCallback<ShoppingCartActivity> shopCartActivityModelCallback);
}
