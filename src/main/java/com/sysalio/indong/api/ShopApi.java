/*
 * Collects the shop endpoints: each method copies its arguments into a string map under the
 * server's key names and hands it to an HhNetRequests helper picked by the expected reply,
 * returning the Call. The helpers are raw JSON, one bound object, a bound list, or a multipart
 * PUT. Most methods pass the caller's callbacks straight through. payActivity and payCashier
 * instead wrap the success callback: on code 100 they replace response.object with a payment
 * payload chosen by payType, then forward every reply to the caller.
 */
package com.sysalio.indong.api;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils;
import com.sysalio.indong.model.GoodsClassInfo;
import com.sysalio.indong.model.GoodsCollectInfo;
import com.sysalio.indong.model.GoodsComment;
import com.sysalio.indong.model.GoodsDetailInfo;
import com.sysalio.indong.model.GoodsInfo;
import com.sysalio.indong.model.viewmodel.GoodsOrderInfo;
import com.sysalio.indong.model.viewmodel.MallIndexInfo;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;

public class ShopApi {

    /**
     * payType selects how a successful reply is reshaped. "2" gives the value read from
     * response.result under alipay_result. "1" gives response.result parsed by Gson into
     * HHSoftWeChatPayInfo. Any other value leaves response.object as the request helper set it.
     */
    public static Call<String> payActivity(String orderSN, final String payType, String mini_open_id, final BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderSN", orderSN);
        params.put("payType", payType);
        params.put("mini_open_id", mini_open_id);
        return HhNetRequests.postJsonRequest("activityPay", params, (call, response) -> {
            if (100 == response.code) {
                if ("2".equals(payType)) {
                    response.object = JsonUtils.getStringOrEmpty(response.result, "alipay_result");
                } else if ("1".equals(payType)) {
                    Gson gson = new Gson();
                    response.object = gson.fromJson(response.result, HHSoftWeChatPayInfo.class);
                }
            }
            // Reached for every reply, including non-100 codes, so successCallback must be
            // non-null and must check response.code itself before using response.object.
            successCallback.accept(call, response);
        }, errorCallback);
    }

    /**
     * All six fields go to addorderapplyrefund as plain strings; imgList is sent as one string
     * value, not as file parts.
     */
    public static Call<String> addRefundApply(String userId, String orderId, String refundType, String tel,
                                              String applyReason, String imgList, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("refundType", refundType);
        params.put("tel", tel);
        params.put("applyReason", applyReason);
        params.put("imgList", imgList);
        return HhNetRequests.postJsonRequest("addorderapplyrefund", params, successCallback, errorCallback);
    }

    /**
     * Both specification ids are put in the map whatever their value, so a null argument becomes a
     * null map value; the reply is passed back as raw JSON.
     */
    public static Call<String> addToCart(String buyNum, String userId, String goodsId, String firstSpecificationValueId,
                                         String secondSpecificationValueId, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
                                         BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("buyNum", buyNum);
        params.put("userID", userId);
        params.put("goodsID", goodsId);
        params.put("firstSpecificationValueID", firstSpecificationValueId);
        params.put("secondSpecificationValueID", secondSpecificationValueId);
        return HhNetRequests.postJsonRequest("addshopcart", params, successCallback, errorCallback);
    }

    /**
     * One endpoint serves these order edits; beyond the two ids, the only field that varies the
     * request is markType, passed through unchanged.
     */
    public static Call<String> editOrder(String userId, String orderId, String markType, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("markType", markType);
        return HhNetRequests.postJsonRequest("editorder", params, successCallback, errorCallback);
    }

    public static Call<String> editOrderApplyRefund(String userId, String orderId, String logisticsCompany, String
            logisticsNumber, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        params.put("logisticsCompany", logisticsCompany);
        params.put("logisticsNumber", logisticsNumber);
        return HhNetRequests.postJsonRequest("editorderapplyrefund", params, successCallback, errorCallback);
    }

    public static Call<String> getGoodsClassList(String pId, String layerId, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
                                                 BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("pID", pId);
        params.put("layerID", layerId);
        // Unlike the write calls above, this passes a model class, GoodsClassInfo, so the list
        // helper can bind the reply entries.
        return HhNetRequests.postListRequest(GoodsClassInfo.class, "goodsclasslist", params, successCallback, errorCallback);
    }

    public static Call<String> getGoodsCollectList(String userId, String page, String pageSize, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Collected goods are bound with GoodsInfo, the same model getGoodsList uses.
        return HhNetRequests.postListRequest(GoodsInfo.class, "goodscollectlist", params, successCallback, errorCallback);
    }

    public static Call<String> getGoodsCommentList(String page, String pageSize, String goodsId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("goodsID", goodsId);
        return HhNetRequests.postListRequest(GoodsComment.class, "goodscommentlist", params, successCallback, errorCallback);
    }

    public static Call<String> getGoodsDetail(String goodsId, String userId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        return HhNetRequests.postObjectRequest(GoodsDetailInfo.class, "goodsdetail", params, successCallback, errorCallback);
    }

    /**
     * page arrives as an int and is turned into text, e.g. 3 becomes "3".
     */
    public static Call<String> getOrderList(int page, String mark, String userId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // pageSize is fixed at "15" here, while the other list calls take it from the caller.
        params.put("pageSize", "15");
        params.put("mark", mark);
        params.put("userID", userId);
        return HhNetRequests.postListRequest(GoodsOrderInfo.class, "orderlist", params, successCallback, errorCallback);
    }

    public static Call<String> getOrderInfo(String orderId, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", orderId);
        // Reuses GoodsOrderInfo, the list-item model of getOrderList, as the single-object type
        // for one order's detail.
        return HhNetRequests.postObjectRequest(GoodsOrderInfo.class, "orderinfo", params, successCallback, errorCallback);
    }

    public static Call<String> addGoodsComment(String userId, String orderId, String goodsCommentJson, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
                                               BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("orderID", orderId);
        // All comments travel as one pre-built JSON string field rather than as separate
        // parameters.
        params.put("goodsCommentJson", goodsCommentJson);
        return HhNetRequests.postJsonRequest("goodscommentadd", params, successCallback, errorCallback);
    }

    public static Call<String> getMallIndex(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        // The mall home page needs only userID; the whole reply is bound to the one MallIndexInfo
        // view model.
        return HhNetRequests.postObjectRequest(MallIndexInfo.class, "goodshomeindex", params, successCallback, errorCallback);
    }

    /**
     * 获取商品列表
     *
     * @param page          页数
     * @param pageSize      每页数量
     * @param orderType     排序类型
     * @param isRecommend   是否推荐
     * @param firstClassId  一级分类ID
     * @param secondClassId 二级分类ID
     * @param keyWords      关键字
     */
    public static Call<String> getGoodsList(String page, String pageSize, String orderType, String isRecommend,
                                            String firstClassId, String secondClassId, String keyWords, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // All seven keys are put whatever their values, so an unused filter is sent with whatever
        // the caller passed, and a null becomes a null map value.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("orderType", orderType);
        params.put("isRecommend", isRecommend);
        params.put("firstClassID", firstClassId);
        params.put("secondClassID", secondClassId);
        params.put("keyWords", keyWords);
        return HhNetRequests.postListRequest(GoodsInfo.class, "goodslist", params, successCallback, errorCallback);
    }

    public static Call<String> payCashier(String orderSN, String payMark, final String payType, String miniOpenID,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderSN", orderSN);
        params.put("payMark", payMark);
        params.put("payType", payType);
        params.put("miniOpenID", miniOpenID);
        // Same pattern as payActivity but with other codes. "3" or "5" read alipay_result, and "2"
        // or "4" parse HHSoftWeChatPayInfo. So payType "1" here leaves response.object unchanged,
        // while in payActivity "1" takes the HHSoftWeChatPayInfo path.
        return HhNetRequests.postJsonRequest("hybridpaycashier", params, (call, response) -> {
            if (100 == response.code) {
                if ("3".equals(payType) || "5".equals(payType)) {
                    response.object = JsonUtils.getStringOrEmpty(response.result, "alipay_result");
                } else if ("2".equals(payType) || "4".equals(payType)) {
                    Gson gson = new Gson();
                    response.object = gson.fromJson(response.result, HHSoftWeChatPayInfo.class);
                }
            }
            // As in payActivity, this runs for every reply and has no null check on
            // successCallback.
            successCallback.accept(call, response);
        }, errorCallback);
    }

    public static Call<String> addOrDelGoodsCollect(String goodsId, String userId, String markType, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsID", goodsId);
        params.put("userID", userId);
        params.put("markType", markType);
        // The file map stays empty, so this multipart PUT carries only the three text fields; a
        // LinkedHashMap keeps insertion order if parts are ever added.
        LinkedHashMap<String, String> files = new LinkedHashMap<>();


        return HhNetRequests.postMultipartWithRetry(HHSoftNetReqUtils.RequestType.PUT, 0, GoodsCollectInfo.class,
                "addordelgoodscollect", params, files, successCallback, errorCallback);
    }

}
