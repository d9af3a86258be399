/*
 * Wraps three calls on a user's system messages: delete one, mark one read, and fetch one page.
 * All three go through the multipart helpers of HhNetRequests rather than the JSON helpers that
 * the settings and shop calls mostly use, and each binds its reply to SystemInfo.
 */
package com.sysalio.indong.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.sysalio.indong.model.SystemInfo;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SystemApi {

    public static Call<String> deleteSystemMessage(String userId, String infoId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("infoID", infoId);
        // The single-message calls send userID and infoID together, so a message is addressed
        // within its user.
        return HhNetRequests.postMultipartObject(SystemInfo.class, "delsinglesystemusermsg", params, successCallback, errorCallback);
    }

    public static Call<String> markSystemRead(String userId, String infoId, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("infoID", infoId);
        return HhNetRequests.postMultipartObject(SystemInfo.class, "editsystemread", params, successCallback, errorCallback);
    }

    public static Call<String> getSystemList(String userId, String page, String pageSize, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // page and pageSize come from the caller as strings, and the list helper binds each entry
        // to SystemInfo.
        return HhNetRequests.postMultipartList(SystemInfo.class, "systemlist", params, successCallback, errorCallback);
    }

}
