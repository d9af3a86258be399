/*
 * Plays the audio for one training session through a single static MediaPlayer and a singleton
 * instance. playRemoteVoice turns the session's voice URL into a local path and either plays the
 * cached file or downloads it, forwarding progress to the caller's listener. playLocalFile resets
 * the player, prepares it asynchronously and starts playback once it is prepared. On completion it
 * saves the log and section ids, removes the training notification, opens UserTrainEndActivity,
 * tears everything down through stopTraining and releases the CommonUtils wake lock. Callers set
 * trainInfo before playRemoteVoice and may attach one PlayerCallback, which is told when playback
 * is prepared and when it completes.
 */
package com.sysalio.indong.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.user.UserTrainEndActivity;
import com.sysalio.indong.base.HuahanApplication;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.db.LocalDbManager;
import com.sysalio.indong.model.TrainBeginInfo;

import app.data.download.DownloadManager;

import java.io.File;

public class TrainPlayer {

    private Context context;

    private PlayerCallback callback;

    /**
     * Static, so every TrainPlayer instance shares this one player; null means nothing is loaded.
     */
    private static MediaPlayer mediaPlayer;

    private TrainBeginInfo trainInfo;

    /**
     * 单例内部类
     */
    private static class InstanceHolder {
        /**
         * The JVM creates this instance on the first getInstance call, and class initialization
         * makes that creation thread-safe.
         */
        static TrainPlayer instance = new TrainPlayer();
    }

    public static TrainPlayer getInstance() {
        return InstanceHolder.instance;
    }

    public TrainPlayer() {
        // The application context is kept, so the long-lived singleton holds no activity.
        this.context = HuahanApplication.getAppContext();
    }

    /**
     * 显示悬浮图标并清除回调
     */
    public void prepareService() {
        // Unlike minimize, this drops the callback, so the screen that set it gets no further
        // prepare or completion events.
        showFloatingView();
        clearCallback();
    }

    /**
     * Leaves the training playing in the background and shows the floating icon; the training
     * screen stays open and keeps its callback.
     */
    public void minimize() {
        showFloatingView();
    }

    private void showFloatingView() {
        // Only one floating icon exists at a time; if FloatingView already holds a view, nothing
        // is added.
        if (FloatingView.get().getView() == null) {

            View view = View.inflate(context, R.layout.layout_floating_tip, null);
            FloatingMagnetView magnetView = new FloatingMagnetView(context);

            // The magnet view is 60dp square, vertically centered on the left edge.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    DensityUtils.dip2px(context, 60.0f), DensityUtils.dip2px(context, 60.0f));
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            lp.bottomMargin = DensityUtils.dip2px(context, 90.0f);
            magnetView.setLayoutParams(lp);

            FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 60.0f), DensityUtils.dip2px(context, 60.0f));
            logoLp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            lp.bottomMargin = DensityUtils.dip2px(context, 90.0f);
            view.setLayoutParams(logoLp);

            magnetView.addView(view);
            FloatingView floatingView = FloatingView.get();
            // The inflated tip layout, wrapped in the magnet view, is handed to FloatingView and
            // added to the screen.
            floatingView.customView(magnetView);
            floatingView.add();
        }
    }


    /**
     * 停止训练并释放播放器
     */
    public void stopTraining() {
        // The player is released first, then AudioPlayer and the icon. Clearing trainInfo last
        // makes isIdle report true.
        releasePlayer();
        AudioPlayer.getInstance().release();

        if (FloatingView.get() != null) {
            FloatingView.get().remove();
        }
        trainInfo = null;
        clearCallback();
    }


    /**
     * Milliseconds from the player, or 0 when no player exists.
     */
    public long getPosition() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();

        return 0;
    }

    public TrainBeginInfo getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(TrainBeginInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

    public boolean isIdle() {
        // Idle only when there is no playback position and no session, so a paused player with a
        // position above 0 is not idle.
        return getPosition() == 0 && trainInfo == null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * 播放本地文件
     */
    public void playLocalFile(String filePath) {
        File file = new File(filePath);
        // A missing path or a directory shows the deleted-voice toast and leaves the player
        // untouched.
        if (!file.exists() || !file.isFile()) {
            ToastUtils.getInstance().showToast(context, R.string.has_deleted_voice);
            return;
        }
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        // reset returns a reused player to its idle state so that setDataSource is allowed again.
        mediaPlayer.reset();
        try {
            //设置数据源
            mediaPlayer.setDataSource(filePath);
            //设置监听装换完成后准备播放监听
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                //装换完毕可以播放会执行此方法
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //开始播放
                    mediaPlayer.start();
                    // The callback field is read when the event fires, so whatever callback is set
                    // at that moment is the one notified.
                    if (callback != null)
                        callback.onPlayPrepared();
                }
            });


            //播放完听音完毕后触发
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.log("kxm==service--", "播放完成=onCompletion==");
                    if (callback != null)
                        callback.onPlayCompleted();

                    // Both ids are saved and passed to the end screen before stopTraining runs,
                    // because stopTraining sets trainInfo to null.
                    PreferenceUtils.saveString(context, PreferenceKeys.trainInfoLoginId, trainInfo.getLogID() + "");
                    PreferenceUtils.saveString(context, PreferenceKeys.trainInfoSectionId, trainInfo.getSectionID() + "");
                    removeNotification();

                    Intent intent = new Intent(context, UserTrainEndActivity.class);
                    intent.putExtra("logID", trainInfo.getLogID() + "");
                    intent.putExtra("sectionID", trainInfo.getSectionID());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    // The player is released from inside its own completion listener, after the
                    // callback has already been notified.
                    stopTraining();

                    // wakeLock is static in CommonUtils, so this new instance releases the lock
                    // acquired through any other instance.
                    CommonUtils commonUtils = new CommonUtils();
                    commonUtils.releaseWakeLock();
                }
            });
            // prepareAsync returns at once, and playback starts later in onPrepared.
            mediaPlayer.prepareAsync();//异步准备准备到可以播放的位置回调OnPrepare方法
            //设置声音
            mediaPlayer.setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure releases the player, so the next playLocalFile builds a new one.
            releasePlayer();
        }
    }

    public static String getFileName(String url) {
        // Takes the text between the last "/" and the last "." as a name, for example
        // "a/b/voice.mp3" gives "voice", and maps it to a path through FilePathUtils. A URL whose
        // last "." comes before its last "/" makes substring throw.
        return FilePathUtils.getFilePath(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
    }

    private void removeNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above the whole "in_dong" channel is deleted, which removes its
        // notifications, and a failure is only logged. Older versions cancel notification id
        // 10003.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                manager.deleteNotificationChannel("in_dong");
            } catch (Exception e) {
                Log.i("kxm--crash", "startService: " + e.getMessage());
            }
        } else {
            manager.cancel(10003);
        }
    }

    /**
     * 播放服务器的文件
     */
    public void playRemoteVoice(final DownloadListener listener) {
        // Without trainInfo or a voice URL nothing happens, and the listener is never called.
        if (trainInfo != null && !TextUtils.isEmpty(trainInfo.getVoiceMusicUrl())) {
            String filePath = getFileName(trainInfo.getVoiceMusicUrl());
            Log.e("filePath ", "" + filePath);
            File file = new File(filePath);

            // The local database stores a load status for each URL, which is compared against
            // "true" below.
            String isLoad = LocalDbManager.getInstance(context).getVoiceLoadStatus(trainInfo.getVoiceMusicUrl());
            Log.i("kxm--是否存在1111", "playServerVoice: " + isLoad);

            // As evaluated, the cached file is played only when it exists and its status is
            // "true". Otherwise any file at that path is deleted and the audio is downloaded to
            // the same path.
            if (file.exists() && (!file.exists() || "true".equals(isLoad)))
                playLocalFile(filePath);
            else {
                CommonUtils.deleteFile(filePath);
                // Download events are only forwarded; onSuccess does not start playback here.
                DownloadManager.downloadAudio(trainInfo.getVoiceMusicUrl(), filePath, new DownloadListener() {
                    @Override
                    public void onFailed(String errorMsg) {
                        Log.e("onError ", "" + errorMsg);
                        ToastUtils.getInstance().showToast(context, R.string.tips_down_load_fail);
                        // On failure the partial file at the same derived path is deleted before
                        // the listener is told.
                        CommonUtils.deleteFile(getFileName(trainInfo.getVoiceMusicUrl()));
                        if (listener != null)
                            listener.onFailed(errorMsg);
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (listener != null)
                            listener.onProgress(progress);
                    }

                    @Override
                    public void onSuccess() {
                        if (listener != null)
                            listener.onSuccess();
                    }
                });
            }
        }
    }

    public void clearCallback() {
        if (callback != null)
            callback = null;
    }

    public void resume() {
        // Continues from the paused position of the current player; this does nothing when no
        // player exists.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public interface PlayerCallback {

        void onPlayCompleted();

        void onPlayPrepared();
    }


    /**
     * 设置声音
     */
    public void setVolume(float volume1, float volume2) {
        // Left and right volumes, as MediaPlayer takes them, applied only when a player exists.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume1, volume2);
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // stop, then release, then null, so the next playLocalFile creates a new player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
