// Plain stand-in for the vendor SDK's WeChat/QQ/Weibo login and share host (not available): share answers cancelled;
// login answers with the WeChat account a run or test hands it (setWeChatUser, or the system properties
// indong.wechat.openid / indong.wechat.unionid), cancelled when there is none.
package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HHSoftThirdTools {
    public enum ThirdLoginType { WECHAT }

    private static final HHSoftThirdTools INSTANCE = new HHSoftThirdTools();
    private static final Map<String, String> APP_KEYS = new HashMap<>();
    private static HHSoftWeChatUserInfo weChatUser;

    /** Keeps the platform app keys; no platform SDK is reached from here. */
    public static void init(Context context, Map<String, String> appKeys) {
        APP_KEYS.putAll(appKeys);
    }

    public static HHSoftThirdTools getInstance() {
        return INSTANCE;
    }

    /** For a run or test: the WeChat account that the next logins sign in as (null, the default: they are cancelled). */
    public static void setWeChatUser(HHSoftWeChatUserInfo user) {
        weChatUser = user;
    }

    /** Answers with the account handed in (a typed ThirdLoginEvent), else cancelled (an untyped one). */
    public void thirdLogin(Activity activity, ThirdLoginType type) {
        HHSoftWeChatUserInfo user = weChatUser;
        String openId = System.getProperty("indong.wechat.openid");
        if (user == null && openId != null) {
            user = new HHSoftWeChatUserInfo(openId, System.getProperty("indong.wechat.unionid", ""), "", "", "");
        }
        post(user == null ? new Event.ThirdLoginEvent(null, null) : new Event.ThirdLoginEvent(type, user));
    }

    /** No platform app is present: the share comes back cancelled. */
    public void thirdShare(int platform, HHSoftShareInfo shareInfo) {
        post(new Event.ThirdShareEvent(Event.RESULT_CANCEL));
    }

    /** Posts the event on the main thread after the caller returns, as a platform callback would. */
    public static void post(Object event) {
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
    }
}
