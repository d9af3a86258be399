// Stand-in for the vendor SDK's log helper (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
