// Stand-in for the update-app fork's DownloadService (library not served): downloads the apk through the bean's HttpManager.
package com.vector.update_app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.utils.UpdateUtils;

import java.io.File;

public class DownloadService extends Service {
    private static final int NOTIFY_ID = 0x5a;
    private DownloadListener listener;

    public static void bindService(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    private void notifyProgress(UpdateAppBean bean, int percent) {
        if (!bean.isShowNotification()) return;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) nm.createNotificationChannel(new NotificationChannel("app_update", "App update", NotificationManager.IMPORTANCE_LOW));
        if (percent < 0) nm.cancel(NOTIFY_ID);
        else nm.notify(NOTIFY_ID, new NotificationCompat.Builder(this, "app_update").setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(bean.getNewVersion()).setProgress(100, percent, false).setOngoing(true).build());
    }

    public class ServiceBinder extends Binder {
        public void startDownload(final UpdateAppBean bean, DownloadListener downloadListener) {
            listener = downloadListener;
            File file = UpdateUtils.getAppFile(bean);
            bean.getHttpManager().download(bean.getApkFileUrl(), file.getParent(), file.getName(), new HttpManager.FileCallback() {
                long length = -1;
                int percent = -1;

                @Override
                public void onBefore() {
                    if (listener != null) listener.onStart();
                }

                @Override
                public void onProgress(float progress, long totalSize) {
                    if (listener == null) return;
                    if (totalSize != length) listener.onContentLength(length = totalSize);
                    listener.onProgress(progress, totalSize);
                    if (Math.round(progress * 100) != percent) notifyProgress(bean, percent = Math.round(progress * 100));
                }

                @Override
                public void onError(String error) {
                    notifyProgress(bean, -1);
                    if (listener != null) listener.onFailed(error);
                }

                @Override
                public void onResponse(File apk) {
                    notifyProgress(bean, -1);
                    DownloadListener l = listener;
                    if (l != null && l.onComplete(apk) && !l.onInstall(apk)) {
                        startActivity(UpdateUtils.installIntent(DownloadService.this, apk).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }

        /** Stops reporting: the running transfer's callbacks no longer reach the listener. */
        public void stop(String msg) {
            DownloadListener l = listener;
            listener = null;
            if (l != null) l.onFailed(msg);
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(float progress, long totalSize);

        boolean onInstall(File apkFile);

        void onFailed(String error);

        boolean onComplete(File file);

        void onContentLength(long contentLength);
    }
}
