/*
 * Reads and writes the signed-in user's data as strings in the app preferences through
 * PreferenceUtils. The user id doubles as the login flag: an empty id reads as "0", and isLoggedIn
 * needs a number above 0. saveUserInfo stores the profile at log-in and then the tokens and
 * membership days. saveUserDetail refreshes the profile from later responses. clearUserPrefs
 * overwrites the profile keys with "0" instead of removing them, which the id checks then read as
 * logged out. Every write builds a HashMap of keys and values and stores it with one saveMap call.
 */
package com.sysalio.indong.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.AppUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.VersionCompare;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户偏好设置帮助类
 *
 */

public class UserPrefs {

    public static String getUserId(Context context) {
        return getUserIdOrZero(context);
    }

    /** The push client id; the device id while it is empty. */
    public static String getClientId(Context context) {
        String clientId = PreferenceUtils.getString(context, PreferenceKeys.clientId);
        // Falls back to the device id whenever no client id has been stored.
        return TextUtils.isEmpty(clientId) ? AppUtils.getDeviceId(context) : clientId;
    }

    public static String getUserIdOrZero(Context context) {
        String userId = PreferenceUtils.getString(context, PreferenceKeys.userId);
        // An empty stored id returns "0", so callers never receive an empty id.
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    public static String getEmptyString(Context context){
        return "";
    }

    public static String getString(Context context, String key) {
        return PreferenceUtils.getString(context, key);
    }

    public static String getSex(Context context) {
        return PreferenceUtils.getString(context, "user_sex");
    }

    public static boolean isLoggedIn(Context context) {
        // A non-numeric value, an empty string or "0" parses to 0 and counts as logged out; "25"
        // counts as logged in.
        return VersionCompare.stringToInt(PreferenceUtils.getString(context, PreferenceKeys.userId), 0) > 0;
    }


    public static void logout(Context context, final LoadCallback callback,
                              Handler handler) {
        // With no callback, all of the app's notifications are also cancelled. With a callback,
        // notifications stay, and onLoaded(null) is posted to the handler after the preferences
        // are cleared; if handler is null, the callback is never called.
        if (callback == null) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            clearUserPrefs(context);
            readPref(context, "0");
        } else {
            clearUserPrefs(context);
            readPref(context, "0");
            if (handler != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(null);
                    }
                });
        }
    }

    public static void clearUserPrefs(Context context) {
        Map<String, String> map = new HashMap<>();
        // Keys are set to "0" instead of being removed. The access and refresh tokens are not in
        // this map, so they stay stored.
        map.put(PreferenceKeys.userId, "0");
        map.put(PreferenceKeys.nickName, "0");
        map.put(PreferenceKeys.isAuth, "0");
        map.put(PreferenceKeys.isCreateUnion, "0");
        map.put(PreferenceKeys.loginName, "0");
        map.put(PreferenceKeys.followNum, "0");
        map.put(PreferenceKeys.fansNum, "0");
        map.put(PreferenceKeys.headImg, "0");
        map.put(PreferenceKeys.rechargeMoney, "0");
        map.put(PreferenceKeys.allMoney, "0");
        map.put(PreferenceKeys.reputationNum, "0");
        map.put(PreferenceKeys.rewardMoney, "0");
        map.put("girls_day", "0");
        map.put("basicstage_day", "0");
        map.put("promotion_day", "0");
        map.put("strengthening_day", "0");

        PreferenceUtils.saveMap(context, map);
    }

    public static void saveCommunityInfo(Context context, CommunityInfo mInfo) {
        Map<String, String> map = new HashMap<>();

        // Values are copied exactly as CommunityInfo returns them.
        map.put(PreferenceKeys.isFirst, mInfo.getIsFrist());
        map.put(PreferenceKeys.isOfficePublish, mInfo.getIsOfficePublish());
        map.put(PreferenceKeys.topicReplaceMinEmpirical, mInfo.getTopicReplaceMinEmpirical());
        map.put(PreferenceKeys.offReplaceMinEmpirical, mInfo.getOffReplaceMinEmpirical());
        map.put(PreferenceKeys.isMeReplaceMinEmpirical, mInfo.getIsMeReplaceMinEmpirical());
        map.put(PreferenceKeys.isAddMinEmpirical, mInfo.getIsAddMinEmpirical());
        map.put(PreferenceKeys.isMemberPush, mInfo.getIsMemberPush());

        PreferenceUtils.saveMap(context, map);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, UserInfo info) {
        Map<String, String> map = new HashMap<>();
        // Profile fields that come with the log-in response.
        map.put(PreferenceKeys.userId, info.getUserID());
        map.put(PreferenceKeys.nickName, info.getNickName());
        map.put(PreferenceKeys.loginName, info.getLoginName());
        map.put(PreferenceKeys.headImg, info.getHeadImg());
        map.put("user_sex", info.getSex());
        map.put("is_user", info.getIsUse());
        map.put("is_frist_test", info.getIsFristTest());
        map.put("is_public", info.getIsPublic());
        map.put("is_donglevel_id", info.getInDongLevelID());
        map.put("empirical_value", info.getEmpiricalValue());
        map.put("is_official_admin", info.getIsOfficialAdmin());
        map.put("user_birthday", info.getBirthday());

        PreferenceUtils.saveMap(context, map);
        // A second saveMap writes the tokens and membership days after the profile.
        saveTokensAndDays(context, info);
    }

    /**
     * Stores what each log-in answers for the session: the tokens that renew it and the
     * membership days that the member gates read.
     */
    public static void saveTokensAndDays(Context context, UserInfo info) {
        Map<String, String> map = new HashMap<>();
        map.put(PreferenceKeys.accessToken, info.getAccessToken());
        map.put(PreferenceKeys.refreshToken, info.getRefreshToken());
        map.put("girls_day", info.getGirlsDay());
        map.put("basicstage_day", info.getBasicStageDay());
        map.put("promotion_day", info.getPromotionStageDay());
        map.put("strengthening_day", info.getStrengtheningStageDay());
        PreferenceUtils.saveMap(context, map);
    }

    public static void saveSex(Context context, String sex) {
        Map<String, String> map = new HashMap<>();
        map.put("user_sex", sex);
        PreferenceUtils.saveMap(context, map);
    }

    /**
     * 保存用户详细信息
     */
    public static void saveUserDetail(Context context, UserInfo info) {
        Map<String, String> map = new HashMap<>();
        // A login name of "0" is never stored, so the previous one is kept; the same check runs
        // again before saving and writes the same value.
        if (!"0".equals(info.getLoginName()))
            map.put(PreferenceKeys.loginName, info.getLoginName());
        map.put(PreferenceKeys.nickName, info.getNickName());
        map.put(PreferenceKeys.headImg, info.getHeadImg());
        map.put(PreferenceKeys.followNum, info.getConcernsNum());
        map.put(PreferenceKeys.fansNum, info.getFansNum());
        map.put("user_sex", info.getSex());
        map.put("topic_num", info.getTopicNum());
        map.put("is_examine", info.getIsExamine());
        map.put("is_public", info.getIsPublic());
        map.put("girls_day", info.getGirlsDay());
        map.put("basicstage_day", info.getBasicStageDay());
        map.put("promotion_day", info.getPromotionStageDay());
        map.put("strengthening_day", info.getStrengtheningStageDay());

        // Stored under "birthday", while saveUserInfo writes "user_birthday".
        map.put("birthday", info.getBirthday());

        // The access token is written only when it equals "1"; any other value leaves the stored
        // token unchanged.
        if ("1".equals(info.getAccessToken()))
            map.put(PreferenceKeys.accessToken, info.getAccessToken());
        if (!"0".equals(info.getLoginName()))
            map.put(PreferenceKeys.loginName, info.getLoginName());
        PreferenceUtils.saveMap(context, map);
    }

    public static void readPref(Context context, String defaultValue) {
        String clientId = PreferenceUtils.getString(context, PreferenceKeys.clientId);
    }
}
