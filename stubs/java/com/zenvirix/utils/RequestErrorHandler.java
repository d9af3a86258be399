// Stand-in for the vendor SDK's request-failure handler (not available); only the members the app calls.
package com.zenvirix.utils;

import android.content.Context;

import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;

import retrofit2.Call;

public class RequestErrorHandler {
    /** Dismisses the progress dialog and, unless the call was cancelled, shows a network-error toast. */
    public static void handleFailure(Context context, Call<?> call) {
        ToastUtils.getInstance().dismissProgressDialog();
        if (call == null || !call.isCanceled()) {
            ToastUtils.getInstance().showToast(context, "Network error, please try again later");
        }
    }
}
