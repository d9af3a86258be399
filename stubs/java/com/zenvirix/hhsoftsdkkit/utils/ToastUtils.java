// Stand-in for the vendor SDK's toast and progress-dialog helper (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/** One reusable Toast and one modal progress dialog. */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    private Toast toast;
    private Context toastContext;
    private ProgressDialog progressDialog;

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (toast == null || toastContext != app) {
            toastContext = app;
            toast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public void showProgressDialog(Context context, int resId) {
        showProgressDialog(context, resId, true);
    }

    public void showProgressDialog(Context context, int resId, boolean cancelable) {
        if (context != null) {
            show(context, context.getString(resId), cancelable);
        }
    }

    public void showProgressDialog(Context context, String message) {
        show(context, message, true);
    }

    private void show(Context context, String message, boolean cancelable) {
        dismissProgressDialog();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
        progressDialog = null;
    }
}
