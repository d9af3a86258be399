// Stand-in for the update-app fork's UpdateAppManager (library not served): checks the version and shows UpdateDialog.
package com.vector.update_app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.vector.update_app.error.ErrorReporter;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.utils.UpdateUtils;

import java.util.HashMap;

public class UpdateAppManager {
    private final Builder builder;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    /** Shows the given bean, or reads json, or else asks the update url through the HttpManager. */
    public void update(String json, final UpdateCallback callback, UpdateAppBean bean) {
        if (bean != null) {
            handle(bean, callback);
        } else if (!TextUtils.isEmpty(json)) {
            parse(json, callback);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, new HashMap<>(), new HttpManager.Callback() {
                @Override
                public void onResponse(String result) {
                    parse(result, callback);
                }

                @Override
                public void onError(String error) {
                    callback.noNewApp(error);
                }
            });
        }
    }

    private void parse(String json, UpdateCallback callback) {
        try {
            handle(callback.parseJson(json), callback);
        } catch (Exception e) {
            if (builder.exceptionHandler != null) builder.exceptionHandler.onException(e);
            callback.noNewApp(e.getMessage());
        }
    }

    private void handle(UpdateAppBean bean, UpdateCallback callback) {
        updateApp = bean;
        bean.setHttpManager(builder.httpManager);
        bean.setTargetPath(builder.targetPath);
        bean.setShowNotification(builder.showNotification);
        if (!bean.isUpdate() || (!builder.force && UpdateUtils.isIgnoreVersion(builder.activity, bean.getNewVersion()))) {
            callback.noNewApp("no new version");
        } else {
            callback.hasNewApp(bean, this);
        }
    }

    public void showDialogFragment() {
        Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) return;
        Bundle args = new Bundle();
        args.putSerializable("update_dialog_values", updateApp);
        args.putInt("theme_color", builder.themeColor);
        UpdateDialog.newInstance(args).show(((FragmentActivity) activity).getSupportFragmentManager(), "update_app_dialog");
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private String targetPath;
        private int themeColor = -1;
        private boolean showNotification = true;
        private boolean force;
        private ExceptionHandler exceptionHandler;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** Default theme, and the app's cache dir (shared through the FileProvider's cache-path) as download folder. */
        public Builder setDefaults() {
            themeColor = -1;
            targetPath = activity.getCacheDir().getAbsolutePath();
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            exceptionHandler = handler;
            ErrorReporter.setListener(handler::onException);
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** Forced: shown even when the user chose to ignore this version. */
        public Builder setIsForce(boolean force) {
            this.force = force;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /**
         * This stub checks nothing before building, so a null activity only fails inside
         * setDefaults. The library's build throws NullPointerException when the activity,
         * HttpManager or update URL is missing.
         */
        public UpdateAppManager build() {
            if (targetPath == null) setDefaults();
            return new UpdateAppManager(this);
        }
    }
}
