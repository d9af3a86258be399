/*
 * Builds parameter maps for explain-setting lookups and for token refresh, hands each to
 * HhNetRequests and returns its Call so the caller can track or cancel it. The two explain methods
 * pass their callbacks straight through. refreshAccessToken wraps both callbacks. A reply with
 * code 100 first stores the new access and refresh tokens in preferences and then informs the
 * caller. Any other code, or a transport error, opens DiaLogActivity with the refresh-failure
 * message before the caller's error callback runs.
 */
package com.sysalio.indong.api;

import android.content.Intent;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.base.DiaLogActivity;
import com.sysalio.indong.base.HuahanApplication;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.model.UserInfo;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SettingApi {

    /**
     * Both explain lookups send the same single explainID key and differ only in the endpoint
     * name, so one id can be asked for as content or as a URL.
     */
    public static Call<String> getExplainContent(String explainId, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("explainID", explainId);
        return HhNetRequests.postJsonRequest("explainsettingcontent", params, successCallback, errorCallback);
    }

    public static Call<String> getExplainUrl(String explainId, BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("explainID", explainId);
        return HhNetRequests.postJsonRequest("explainsettingurl", params, successCallback, errorCallback);
    }

    public static Call<String> refreshAccessToken(String refresh_token, final BiConsumer<Call<String>, HHSoftBaseResponse> successCallback, final BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", refresh_token);
        // The reply is bound to UserInfo, which is why response.object can be cast back to that
        // type on the code-100 path below.
        return HhNetRequests.postMultipartObject(UserInfo.class, "refreshaccesstoken", params, (call, response) -> {
            if (100 == response.code) {
                UserInfo info = (UserInfo) response.object;
                Map<String, String> map = new HashMap<>();
                // Both tokens are written in one saveMap call before successCallback runs, so code
                // in the callback already reads the new tokens from preferences.
                map.put(PreferenceKeys.accessToken, info.getAccessToken());
                map.put(PreferenceKeys.refreshToken, info.getRefreshToken());
                PreferenceUtils.saveMap(HuahanApplication.getAppContext(), map);

                if (successCallback != null) {
                    successCallback.accept(call, response);
                }
            } else {
                Intent intent = new Intent(HuahanApplication.getAppContext(), DiaLogActivity.class);
                // The context here is the application context, not an Activity, so starting an
                // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", HuahanApplication.getAppContext().getString(R.string.token_refresh_error_hint));
                HuahanApplication.getAppContext().startActivity(intent);
                if (errorCallback != null) {
                    // A non-100 code becomes a Throwable whose message is the code as text, e.g.
                    // code 101 arrives as "101"; a null errorCallback only skips this notice, not
                    // the dialog.
                    errorCallback.accept(call, new Throwable(response.code + ""));
                }
            }
        }, (call, throwable) -> {
            Intent intent = new Intent(HuahanApplication.getAppContext(), DiaLogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("msg", HuahanApplication.getAppContext().getString(R.string.token_refresh_error_hint));
            HuahanApplication.getAppContext().startActivity(intent);
            if (errorCallback != null) {
                errorCallback.accept(call, throwable);
            }
        });
    }
}
