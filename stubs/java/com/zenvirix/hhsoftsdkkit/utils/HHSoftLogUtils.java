// Stand-in for the vendor SDK's network log helper (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Log;

public class HHSoftLogUtils {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
