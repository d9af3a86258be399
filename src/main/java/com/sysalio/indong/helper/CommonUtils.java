/*
 * Static Android helpers for the app: opening advert links in the web view screen, checking
 * whether notifications are allowed, copying to the clipboard with a toast, deleting files,
 * showing and hiding the soft keyboard, vibrating, asking the media scanner to index a file, and
 * holding one partial wake lock. Most methods are static and keep no state. The exception is the
 * wake lock, kept in a static field so that acquireWakeLock and releaseWakeLock on any instance
 * act on the same lock, including the fresh instance TrainPlayer creates when playback ends.
 */
package com.sysalio.indong.helper;

import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.model.AdvertInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonUtils {

    /**
     * 广告点击事件统一处理
     */
    public static void handleAdvertClick(Context context, AdvertInfo info) {
        // A null advert is ignored, and advert types other than "1" and "2" fall through the
        // switch without doing anything.
        if (info == null) {
            return;
        }
        switch (info.getAdvertType()) {
            case "1":
            case "2":
                // Both handled types open the same web view screen, passing the advert title and
                // link under the extras "title" and "url".
                Intent intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", info.getAdvertTitle());
                intent.putExtra("url", info.getLinkUrl());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 判断通知权限的开关各个版本的兼容性
     *
     * @return 开关是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // From API 24 the support library answers directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            return notification.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 to 23 the answer comes from AppOpsManager through reflection: the hidden
            // OP_POST_NOTIFICATION constant is read and passed with the app's uid and package to
            // checkOpNoThrow, and only MODE_ALLOWED counts as enabled.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Class appOpsClass = null;
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Any reflection failure reports notifications as enabled instead of throwing.
                return true;
            }
        } else {
            // Below API 19 the method always reports true.
            return true;
        }
    }

    public static void copyToClipboard(Context context, String copyContent) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label, and the toast is shown only after the primary clip has been
        // set.
        ClipData clipData = ClipData.newPlainText(null, copyContent);
        clipboard.setPrimaryClip(clipData);
        ToastUtils.getInstance().showToast(context, R.string.copiedToClipboard);
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are deleted; a directory or a missing path returns false and nothing
        // is touched.
        if (file.isFile() && file.exists())
            return file.delete();
        return false;
    }

    //隐藏
    public static void hideKeyboard(Context context, View view) {
        // A null view is skipped because its window token is needed to hide the keyboard.
        if (view==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void vibrate(Vibrator mVibrator, long milliseconds) {
        // On API 24 and above the vibration carries alarm-usage sonification audio attributes;
        // older versions use the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mVibrator.vibrate(milliseconds, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
        } else {
            mVibrator.vibrate(milliseconds);
        }
    }

    //显示
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void scanMediaFile(Context context,String path){
        // A null or empty path does nothing; otherwise the file's Uri is broadcast with
        // ACTION_MEDIA_SCANNER_SCAN_FILE.
        if (TextUtils.isEmpty(path)){
            return;
        }
        Uri data = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        context.sendBroadcast(intent);
    }

    /**
     * Static, so one lock is shared by every CommonUtils instance in the process.
     */
    private static PowerManager.WakeLock wakeLock;

    public void acquireWakeLock(Context context) {
        // A new lock is created and acquired only when none is held, so repeated calls do not
        // stack. PARTIAL_WAKE_LOCK keeps the CPU running with the screen off.
        if (wakeLock == null) {
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "indong:myapp");
            if (wakeLock != null)
                wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            // The field is nulled after release so that the next acquireWakeLock creates a fresh
            // lock.
            wakeLock.release();
            wakeLock = null;
        }
    }

}
