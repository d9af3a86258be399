/*
 * Wraps the cart web API calls and keeps the last loaded cart in one stored bean. Each request
 * method treats response code 100 as success and anything else as failure, and turns a transport
 * error into a code -1 response, so callers only ever see one onSuccess/onFailure pair. The list
 * getters read from the stored bean, which getShopCarJson or setShopCartBean replace, so they
 * reflect whichever cart was stored last.
 */
package com.sysalio.indong.module.shopscart.model.impl;

import com.sysalio.indong.R;
import com.sysalio.indong.base.HuahanApplication;
import com.sysalio.indong.module.shopscart.ShoppingCartActivity;
import com.sysalio.indong.module.shopscart.ShoppingCartApi;
import com.sysalio.indong.module.shopscart.base.ModelCallback;
import com.sysalio.indong.module.shopscart.model.IShopsCartModel;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartAllInfo;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import java.util.List;

/**
 * 购物车Model实现层
 */
public class ShopsCartModelImpl implements IShopsCartModel {
    /**
     * Starts as an empty bean so the list getters have something to read before the first load;
     * replaced by getShopCarJson and setShopCartBean.
     */
    private GoodsShoppingCartAllInfo shopCartBean = new GoodsShoppingCartAllInfo();

    /**
     * 将商品从购物车中删除
     *
     * @param cartIDs  购物车产品Id
     * @param callback 数据回调
     */
    @Override
    public void deleteShopCarGoods(String userID, String cartIDs, ModelCallback<ShoppingCartActivity> callback) {
        ShoppingCartApi.deleteCarts(userID, cartIDs, (call, responseInfo) -> {
            if (100 == responseInfo.code) {
                // Passes the whole response as data; callers such as DeleteGoodsCallback cast it
                // back to HHSoftBaseResponse to read msg.
                callback.onSuccess(responseInfo);
            } else {
                callback.onFailure(responseInfo);
            }
        }, (call, t) -> {
            // The Throwable is dropped; the callback gets a built response in its place.
            callback.onFailure(networkFailure());
        });
    }


    /**
     * 编辑购物车
     *
     * @param cartIDs  购物车产品Id
     * @param buyNum   新的购买数量
     * @param numType  加减按钮 1：减少。2：增加
     * @param callback 数据回调
     */
    @Override
    public void editShopCarInfo(String userID, String cartIDs, String buyNum, String numType, ModelCallback<ShoppingCartActivity> callback) {
        // The argument order differs from this method's: buyNum comes before userID and cartIDs.
        ShoppingCartApi.editCart(buyNum, userID, cartIDs, (call, responseInfo) -> {
            if (100 == responseInfo.code) {
                callback.onSuccess(responseInfo);
            } else {
                callback.onFailure(responseInfo);
            }
        }, (call, t) -> {
            callback.onFailure(networkFailure());
        });


    }

    /**
     * 清空失效商品接口
     *
     * @param callback 数据回调
     */
    @Override
    public void emptyShopsCartGoods(String userID, ModelCallback<ShoppingCartActivity> callback) {
        ShoppingCartApi.emptyCart(userID, (call, responseInfo) -> {
            if (100 == responseInfo.code) {
                callback.onSuccess(responseInfo);
            } else {
                callback.onFailure(responseInfo);
            }
        }, (call, t) -> {
            callback.onFailure(networkFailure());
        });

    }

    /**
     * 获取购物车列表
     *
     * @param callback 数据回调
     */
    @Override
    public void getShopCarJson(String userID, ModelCallback<ShoppingCartActivity> callback) {

        ShoppingCartApi.getCartList(userID, (call, responseInfo) -> {
            // Stored before the code check, so the field takes the response object even when the
            // call then reports failure.
            shopCartBean = (GoodsShoppingCartAllInfo) responseInfo.object;
            if (100 == responseInfo.code) {
                callback.onSuccess(shopCartBean);
            } else {
                callback.onFailure(responseInfo);
            }
        }, (call, t) -> {
            callback.onFailure(networkFailure());
        });


    }

    /**
     * 获取购物车商品
     */
    @Override
    public List<GoodsShoppingCartInfo> getShopCarMerchantGoodsList() {
        return shopCartBean.getNoInvalidList();
    }


    /**
     * 获取购物车失效商品
     */
    @Override
    public List<GoodsShoppingCartInfo> getShopsCartInvalidGoodsList() {
        return shopCartBean.getInvalidList();
    }

    /**
     * Lets the presenter store the bean it received in loadCart.
     */
    @Override
    public void setShopCartBean(GoodsShoppingCartAllInfo shopCartBean) {
        this.shopCartBean = shopCartBean;
    }

    /**
     * A request that never got a reply fails with code -1, which the presenter shows as failed.
     */
    private static HHSoftBaseResponse networkFailure() {
        HHSoftBaseResponse responseInfo = new HHSoftBaseResponse();
        responseInfo.code = -1;
        // The message comes from the application context, so this works without any activity
        // reference.
        responseInfo.msg = HuahanApplication.getAppContext().getString(R.string.network_request_failed);
        return responseInfo;
    }
}
