// Stand-in for the vendor SDK's screen-size helper (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;

public class ScreenUtils {
    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
