/*
 * Asks the server whether a newer app build exists and, if so, shows the update library's dialog.
 * checkVersion calls requestVersion, which posts "checksoftversion" and turns the JSON result into
 * an AppVersionInfo before passing the response on. checkVersion then compares the server's
 * version number with the installed version code and fills an UpdateAppBean for showUpdateDialog.
 * The checkVersion flag decides whether the user sees a progress dialog, the "already latest"
 * toast, server messages and network-failure handling. Without it, the user only sees something
 * when an update exists.
 */
package com.zenvirix.utils.version;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.AppUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.VersionCompare;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.sysalio.indong.R;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class VersionChecker {
    private static VersionChecker instance;

    public static VersionChecker getInstance() {
        if (instance == null) {
            instance = new VersionChecker();
        }
        return instance;
    }

    private Call<String> requestVersion(final BiConsumer<Call<String>, HHSoftBaseResponse<AppVersionInfo>> callback,
                                        final BiConsumer<Call<String>, Throwable> errorCallback) {
        Map params = new HashMap<>();
        // The only parameter sent is category "1".
        params.put("category", "1");
        return HhNetRequests.postJsonRequest("checksoftversion", params, (call, response) -> {
            // Code 100 means success; only then is the result parsed and attached as
            // response.object. For absent keys optString gives empty text. Malformed JSON makes
            // the JSONObject constructor throw before the callback runs.
            if (100 == response.code) {
                JSONObject jsonObject = new JSONObject(response.result);
                AppVersionInfo info = new AppVersionInfo();
                info.setUpdateTime(jsonObject.optString("updateTime"));
                info.setMustUpdate(jsonObject.optString("isMustUpdate"));
                info.setItunesUrl(jsonObject.optString("itunesUrl"));
                info.setUpdateContent(jsonObject.optString("updateContent"));
                info.setVersionNum(jsonObject.optString("versionNum"));
                info.setVersionName(jsonObject.optString("versionName"));
                response.object = info;
            }
            // Reached for every code, so the caller must check code itself before using object.
            callback.accept(call, response);
        }, errorCallback);
    }


    public void showUpdateDialog(Context context, Activity activity, UpdateAppBean updateAppBean) {
        UpdateAppManager.Builder updateBuilder = new UpdateAppManager.Builder();
        updateBuilder.setActivity(activity);
        updateBuilder.setDefaults();
        // The download runs without a system notification.
        updateBuilder.setShowNotification(false);

        updateBuilder.setDefaults();
        updateBuilder.handleException(new ExceptionHandler() {
            @Override
            public void onException(Exception error) {
                error.printStackTrace();
            }
        });//更新错误监听
        updateBuilder.setUpdateUrl(updateAppBean.getApkFileUrl());
        // The builder is set to forced mode here, while the bean's constraint flag carries the
        // server's must-update value.
        updateBuilder.setIsForce(true);
        updateBuilder.setThemeColor(ContextCompat.getColor(context, R.color.color_40CCFE));//设置主题颜色
        // The update library's network calls go through UpdateAppHttpUtil.
        updateBuilder.setHttpManager(new UpdateAppHttpUtil());
        updateBuilder.build().update("", new UpdateCallback(), updateAppBean);

    }

    /**
     * 检查版本更新
     *
     * @param context      Activity
     * @param checkVersion 是否点击检查版本
     */
    public void checkVersion(final Context context, Activity activity, final boolean checkVersion) {
        if (checkVersion) {
            // Only a manual check shows the progress dialog, which the success lambda closes on
            // any server answer.
            ToastUtils.getInstance().showProgressDialog(context, R.string.data_loading, false);
        }
        requestVersion((call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        AppVersionInfo object = (AppVersionInfo) response.object;
                        // With installed code 12 and versionNum "13", 13 > 12 shows the dialog. A
                        // versionNum of "12" shows nothing, or the "latest version" toast on a
                        // manual check.
                        int currentVersion = AppUtils.getVersionCode(context);
                        int newestVersion = VersionCompare.stringToInt(object.getVersionNum(), 0);
                        if (newestVersion > currentVersion) {
                            UpdateAppBean updateAppBean = new UpdateAppBean();
                            updateAppBean.setApkFileUrl(object.getItunesUrl());
                            // Only the exact flag "1" makes the update mandatory in the bean.
                            updateAppBean.setConstraint("1".equals(object.getMustUpdate()));
                            updateAppBean.setOnlyWifi(false);
                            updateAppBean.setUpdate("Yes");
                            updateAppBean.setNewVersion(object.getVersionNum());
                            updateAppBean.setUpdateLog(object.getUpdateContent());
                            showUpdateDialog(context, activity, updateAppBean);
                        } else if (checkVersion) {
                            ToastUtils.getInstance().showToast(context, R.string.edition_is_latest_version);
                        }
                    } else if (checkVersion) {
                        // A non-100 code shows the server's message, and only on a manual check.
                        ToastUtils.getInstance().showToast(context, response.msg);
                    }
                },
                (call, error) -> {
                    if (checkVersion) {
                        // Network failures are reported only for manual checks; automatic checks
                        // ignore them.
                        RequestErrorHandler.handleFailure(context, call);
                    }
                });
    }
}
