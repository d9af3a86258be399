// Stand-in for the update-app fork's UpdateUtils (library not served): apk file, ignore-version and installer helpers.
package com.vector.update_app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.vector.update_app.UpdateAppBean;

import java.io.File;

public class UpdateUtils {
    private static final String PREFS = "update_app_config";

    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static File getAppFile(UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains("?")) name = name.substring(0, name.indexOf('?'));
        return new File(bean.getTargetPath(), name.endsWith(".apk") ? name : name + ".apk");
    }

    /**
     * This stub treats any non-empty file at the apk path as downloaded. The library also requires
     * the bean's MD5 and that the file's MD5 match it.
     */
    public static boolean appIsDownloaded(UpdateAppBean bean) {
        File file = getAppFile(bean);
        return file.isFile() && file.length() > 0;
    }

    public static void saveIgnoreVersion(Context context, String version) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ignore_version", version).apply();
    }

    public static boolean isIgnoreVersion(Context context, String version) {
        return version != null && version.equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("ignore_version", null));
    }

    public static Intent installIntent(Context context, File apk) {
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void installApp(Fragment fragment, File apk) {
        fragment.startActivity(installIntent(fragment.requireContext(), apk));
    }

    public static void launchInstaller(Activity activity, File apk) {
        activity.startActivity(installIntent(activity, apk));
    }
}
