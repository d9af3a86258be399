// Plain stand-in for the vendor SDK's WeChat/QQ/Weibo login and share host (not available): login and share answer cancelled.
package com.zenvirix.hhsoftsdkkit.third;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HHSoftThirdTools {
    public enum ThirdLoginType { WECHAT }

    private static final HHSoftThirdTools INSTANCE = new HHSoftThirdTools();
    private static final Map<String, String> APP_KEYS = new HashMap<>();

    /** Keeps the platform app keys; no platform SDK is reached from here. */
    public static void init(Context context, Map<String, String> appKeys) {
        APP_KEYS.putAll(appKeys);
    }

    public static HHSoftThirdTools getInstance() {
        return INSTANCE;
    }

    /** No platform app is present: the login comes back cancelled (an untyped ThirdLoginEvent). */
    public void thirdLogin(Activity activity, ThirdLoginType type) {
        post(new Event.ThirdLoginEvent(null, null));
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
