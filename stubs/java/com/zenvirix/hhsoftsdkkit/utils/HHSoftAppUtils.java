// Stand-in for the vendor SDK's app-version helper (not available); only the member the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;

public class HHSoftAppUtils {
    /** The installed version name (sent as "v" with every request). */
    public static String getAppVersion(Context context) {
        return AppUtils.getVersionName(context);
    }
}
