// Stand-in for the vendor SDK's dp/sp-to-pixel converter (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
