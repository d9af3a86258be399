// Stand-in for the vendor SDK's device helper (not available); only the member the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return AppUtils.getDeviceId(context);
    }
}
