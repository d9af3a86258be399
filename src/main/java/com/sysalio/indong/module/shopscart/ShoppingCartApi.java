/*
 * Builds the network requests for the cart and order endpoints. Each method puts its arguments
 * into a string map under the server's field names, then passes the endpoint name and the caller's
 * success and error BiConsumers to HhNetRequests, returning the Call so the caller can register
 * it. Order creation uses postMultipartObject with CommitOrderInfo as the result type; list and
 * confirm queries use postObjectRequest with their result types; edit, delete and empty use
 * postJsonRequest with no result type.
 */
package com.sysalio.indong.module.shopscart;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.sysalio.indong.model.viewmodel.CommitOrderInfo;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartAllInfo;
import com.sysalio.indong.module.shopscart.model.bean.ShoppingCartConfirmOrderInfo;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ShoppingCartApi {

    /**
     * Places a single-goods order from the detail page; MallOrderCommitByDetailsActivity checks
     * the address id is non-empty and passes "" when the memo is blank, and it reads a
     * CommitOrderInfo on code 100.
     */
    public static Call<String> addOrder(String userId, String goodsId, String addressId, String firstSpecificationValueID,
                                        String secondSpecificationValueID, String buyNum, String memo,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                        BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("goodsID", goodsId);
        params.put("addressID", addressId);
        params.put("firstSpecificationValueID", firstSpecificationValueID);
        params.put("secondSpecificationValueID", secondSpecificationValueID);
        params.put("buyNum", buyNum);
        params.put("memo", memo);
        return HhNetRequests.postMultipartObject(CommitOrderInfo.class, "addorder", params, success, error);
    }

    /**
     * Places a cart checkout order; the cart id string goes under "shopCarIDStr", a different key
     * from the "cartIDStr" used by deleteCarts and getOrderConfirmShopCart.
     */
    public static Call<String> addOrderShopCart(String userId, String shopCartId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("shopCarIDStr", shopCartId);
        return HhNetRequests.postMultipartObject(CommitOrderInfo.class, "addordershopcart", params, success, error);
    }

    /**
     * Sets the quantity of one cart entry, identified by cartID, to buyNum for the given user.
     */
    public static Call<String> editCart(String buyNum, String userId, String cartID,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                        BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("buyNum", buyNum);
        params.put("cartID", cartID);
        return HhNetRequests.postJsonRequest("editshopcart", params, success, error);
    }

    /**
     * Deletes the cart entries listed in one id string, which is sent as "cartIDStr".
     */
    public static Call<String> deleteCarts(String userId, String cartIdStr,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("cartIDStr", cartIdStr);
        return HhNetRequests.postJsonRequest("deletebatchshopcart", params, success, error);
    }

    /**
     * Empties the whole cart of the given user; the user id is the only field sent.
     */
    public static Call<String> emptyCart(String userId,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                         BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        return HhNetRequests.postJsonRequest("emptyshopcart", params, success, error);
    }

    /**
     * Fetches the user's cart, with the reply parsed as GoodsShoppingCartAllInfo.
     */
    public static Call<String> getCartList(String userId,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        return HhNetRequests.postObjectRequest(GoodsShoppingCartAllInfo.class, "shopcartlist", params, success, error);
    }

    /**
     * Fetches the single-goods confirm data, sending the same goods, specification and quantity
     * values that addOrder later posts; the reply is parsed as ShoppingCartConfirmOrderInfo.
     */
    public static Call<String> getOrderConfirm(String firstSpecificationValueID, String secondSpecificationValueID,
                                               String goodsId, String userId,
                                               String buyNum,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> params = new HashMap<>();
        params.put("firstSpecificationValueID", firstSpecificationValueID);
        params.put("secondSpecificationValueID", secondSpecificationValueID);
        params.put("secondSpecificationValueID", secondSpecificationValueID);
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        params.put("buyNum", buyNum);
        return HhNetRequests.postObjectRequest(ShoppingCartConfirmOrderInfo.class, "orderconfirm", params, success, error);
    }

    /**
     * 购物车购物
     *
     * @param userId      用户id
     * @param shopCartStr 购物车ID串
     */
    public static Call<String> getOrderConfirmShopCart(String userId, String shopCartStr,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                       BiConsumer<Call<String>, Throwable> error) {
        // Parses the reply as the same ShoppingCartConfirmOrderInfo type that getOrderConfirm
        // uses.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("cartIDStr", shopCartStr);
        return HhNetRequests.postObjectRequest(ShoppingCartConfirmOrderInfo.class, "orderconfirmshopcart", params, success, error);
    }

}
