/*
 * Runs a training session: TrainPlayer plays a voice track split into cycles of voiceTime ×
 * loopTimes ms, and this screen adds a wave that rises and falls per loop in animated cycles,
 * vibration, prompt text, chat danmaku, progress and countdown. A fresh start fetches the record,
 * hands it to TrainPlayer and starts the remote voice; onPlayPrepared starts the first cycle, and
 * each cycle's Timer posts the next startCycle to the UI thread. A player that is not idle is
 * picked up mid-track by restoreTrainPlayback. Pauses cancel both timers; resumes recompute what
 * is left of the cycle from the player position.
 */
package com.sysalio.indong.activity.user;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.VersionCompare;
import com.zenvirix.utils.dialog.DialogUtil;
import com.permissionx.guolindev.PermissionX;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.db.LocalDbManager;
import com.sysalio.indong.goodspec.ChatInputPopup;
import com.sysalio.indong.helper.AudioPlayer;
import com.sysalio.indong.helper.TrainPlayer;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.IndexFlagHolder;
import com.sysalio.indong.holder.SwitchHolder;
import com.sysalio.indong.model.StageTrainChatInfo;
import com.sysalio.indong.model.TrainBeginInfo;
import com.sysalio.indong.view.WaveViewBySelf;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the one click listener for the six controls wired in setupListeners; onClick dispatches
 * on the view id.
 */
public class UserBeganTrainActivity extends HHSoftBaseActivity implements View.OnClickListener {

    /**
     * Comes from the launching intent on a fresh start, or from the TrainBeginInfo kept by
     * TrainPlayer when resuming. It is sent with the training record, chat list and chat send
     * requests, and passed to the music picker.
     */
    private String sectionId;
    /**
     * Read and checked together with sectionId in onCreate, and sent with the training record
     * request and to the music picker.
     */
    private String timeType;

    private DanmakuView danmakuView;
    private WaveViewBySelf waveView;
    private ImageView loadingIcon;

    /**
     * Receives the choices made in UserCheckMusicAndTerActivity, which the disc icon opens with
     * request code 11; the request code is not checked. A result other than RESULT_OK, or one
     * without data, leaves music and voice as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        // Missing extras give false for the music switch and null for the id and URL. These values
        // are used at once and also saved below.
        bgMusicOn = data.getBooleanExtra("isOpenBgMusic", false);
        musicId = data.getStringExtra("isUsedBgMusicID");
        musicUrl = data.getStringExtra("usedMusicUrl");

        // Background music starts from the returned URL right away, whether or not training is
        // currently paused.
        if (bgMusicOn) {
            AudioPlayer.getInstance().play(musicUrl);
        } else {
            AudioPlayer.getInstance().release();
        }

        LogUtils.log("UserCheckMusicAndTerActivity", "onActivityResult===isOpenBgMusic====" + bgMusicOn + ",isUsedBgMusicID===" + musicId + ",usedMusicUrl====" + musicUrl);

        // togglePlay flips whatever state the disc click left, which is paused if training was
        // playing when the picker opened. When fromTrainerVoice is "YES" no toggle happens here;
        // the teacher-voice branch below can still restart the session through restartTrain, which
        // sets playing to true.
        if (!"YES".equals(data.getStringExtra("fromTrainerVoice"))) {
            togglePlay();
        }

        // Written so that loadSettings picks up the same music choice next time; the switch is
        // stored as the text "true" or "false".
        HashMap<String, String> map = new HashMap<>();
        map.put(PreferenceKeys.isOpenBgMusic, "" + bgMusicOn);
        map.put(PreferenceKeys.bgMusicUrl, musicUrl);
        map.put(PreferenceKeys.openBgMusicId, musicId);
        PreferenceUtils.saveMap(getPageContext(), map);

        // A new teacher voice needs both the id and the URL. If either is empty, the current voice
        // and cycles stay in place and no restart happens. The id goes through
        // VersionCompare.stringToInt with 0 as the given default.
        if (!TextUtils.isEmpty(data.getStringExtra("isUsedTeacherVoiceID")) && !TextUtils.isEmpty(data.getStringExtra("usedTeacherVoiceUrl"))) {
            teacherVoiceId = data.getStringExtra("isUsedTeacherVoiceID");
            trainInfo.setVoiceMusicUrl(data.getStringExtra("usedTeacherVoiceUrl"));
            trainInfo.setSectionVoiceID(VersionCompare.stringToInt(teacherVoiceId, 0));
            Gson gson = new Gson();
            // The cycle list arrives as a Serializable. A Gson round trip through JSON with a
            // TypeToken turns it into a typed List<CycleListBean>, whatever concrete list class
            // the extra holds.
            String jsonObject = gson.toJson(data.getSerializableExtra("cycleList"));
            List<TrainBeginInfo.CycleListBean> cycleList = gson.fromJson(jsonObject, new TypeToken<List<TrainBeginInfo.CycleListBean>>() {
            }.getType());
            trainInfo.setCycleList(cycleList);
            // Clears the timers, counters and UI, then starts the new voice from the first cycle.
            restartTrain();
        }
    }

    /**
     * Sum of voiceTime × loopTimes over every cycle, in ms; the progress percent divides the
     * player position by it and the countdown subtracts the position from it. The summing loops
     * add to it and only restartTrain sets it back to 0. Example: cycles 4000×5 and 3000×4 give
     * 20000 + 12000 = 32000.
     */
    long totalDuration = 0;
    /**
     * Needed to listen to the call state. checkPermissionsAndLoad asks for it, but the page loads
     * whether or not it is granted.
     */
    private String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    private TrainBeginInfo trainInfo;
    private ImageView discIcon;
    private ImageView voiceIcon;
    private ImageView playIcon;
    private ImageView vibrateIcon;
    private TextView danmakuSendView;
    private TextView danmakuSwitchText;
    private TextView wordText;
    private TextView percentText;
    private TextView countdownText;

    /**
     * Spins the disc. It stays null until startRotation runs from initTrain or
     * restoreTrainPlayback, which is why onClick and pauseForCall test it before pausing.
     */
    private ObjectAnimator rotateAnimator;
    AnimatorSet avgAnimatorSet;
    AnimatorSet rippleAnimatorSet;
    private ObjectAnimator rippleRiseAnimator;
    private ObjectAnimator rippleFallAnimator;
    /**
     * Rounds finished by the ripple and avg animator sets within the current cycle. Each set's end
     * listener adds one and restarts the set until the count reaches loopTimes.
     * startCycleAnimation and restartTrain zero them, and startCycleAt presets them from the
     * player position.
     */
    int rippleRepeatCount = 0;
    int avgRepeatCount = 0;

    private boolean danmakuOn = false;
    /**
     * True while training plays. togglePlay, pauseForCall, resumeAfterCall, restartTrain,
     * restoreTrainPlayback and controlTrainPlayerOrPause change it, and the danmaku feed thread
     * stops once it turns false.
     */
    private boolean playing = true;
    /**
     * Only pauseForCall sets this, so the idle call state resumes nothing but a call-caused pause.
     * togglePlay clears it, so a call that ends after a manual pause or resume changes nothing.
     */
    private boolean pausedByCall = false;
    /**
     * Only the thread stored here keeps feeding. The field is volatile so that an older feed
     * thread sees the replacement at its next loop check and exits.
     */
    private volatile Thread danmakuFeedThread;
    /**
     * Changed only by toggleSound and not saved to preferences, so every new activity starts with
     * sound on.
     */
    private boolean soundOn = true;
    /**
     * Loaded from preferences by loadSettings and flipped by the vibrate icon; each wave start
     * listener checks it before scheduling a vibration.
     */
    private boolean vibrateOn = true;
    /**
     * Obtained in registerReceivers. releaseResources cancels it and sets it to null, after which
     * the wave listeners skip vibrating.
     */
    private Vibrator vibrator;
    CallStateReceiver callReceiver;
    /**
     * The per-cycle Timer and its task. startCycle, resumeCycleTimer and startCycleAt each create
     * a new pair, and cancelTimers or the task itself cancels it.
     */
    private Timer playTimer;
    private TimerTask playTask;
    /**
     * Wall-clock ms at which the current cycle timer began. The task measures
     * System.currentTimeMillis() against it, so every new timer resets it first; otherwise time
     * spent paused would count toward the cycle.
     */
    private long cycleStartTime = 0;
    /**
     * The cycle whose wordContent and declineWordContent the wave listeners display. startCycle
     * and startCycleAt set it before starting that cycle's animation.
     */
    TrainBeginInfo.CycleListBean currentCycle;
    /**
     * Chat messages replayed as danmaku. It is null until loadChatList answers, or is taken from
     * trainInfo when resuming. sendChatMessage appends to it only when it is not null.
     */
    private List<StageTrainChatInfo> danmakuList;
    private AlertDialog loadingDialog;
    private Animation loadingAnimation;
    /**
     * Kept after the receiver registers phoneStateListener, so that onDestroy can stop listening.
     */
    private TelephonyManager td;
    private TextView bufferText;
    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * Registered by registerReceivers for outgoing-call and phone-state broadcasts. An outgoing
     * call pauses playback at once. Any other action registers phoneStateListener with the
     * TelephonyManager, which then reports ringing and idle. An exception thrown while registering
     * is only logged.
     */
    public class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //取得广播的方法
            LogUtils.log("UserBeganTrainActivity", "onReceive===" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                LogUtils.log("UserBeganTrainActivity", "onReceive===去电");
                pauseForCall();
            } else {
                // Each phone-state broadcast registers the same listener again; the manager is
                // kept in td so that onDestroy can undo it.
                td = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);//获取需要系统服务
                if (td != null) {
                    try {
                        td.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    } catch (Exception ex) {
                        Log.i("UserBeganTrainActivity", "onReceive: " + ex.getMessage());
                    }
                }
            }
        }
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Ringing pauses, off-hook leaves the state as it is, and idle resumes only what a call paused.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:  //来电响铃
                    LogUtils.log("UserBeganTrainActivity", "onCallStateChanged==来电");
                    pauseForCall();
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:   //接听
                    LogUtils.log("UserBeganTrainActivity", "onCallStateChanged==接听");
                    break;

                case TelephonyManager.CALL_STATE_IDLE:      //空闲
                    LogUtils.log("UserBeganTrainActivity", "onCallStateChanged==空闲");
                    resumeAfterCall();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Created while the activity is being constructed, so its posts run on the main thread;
     * vibrateDelayed uses it to delay vibrations.
     */
    private Handler handler = new Handler();

    /**
     * Pauses only the wave animator sets that have been started. Audio, timers and danmaku are
     * left to the callers. A paused set keeps its position, so resumeCycleTimer can continue it.
     */
    private void pausePlayback() {
        if (avgAnimatorSet != null) {
            LogUtils.log("UserBeganTrainActivity", "pauseAnim222==isRunning==" + avgAnimatorSet.isRunning() + ",animatorSetAve===isStarted===" + avgAnimatorSet.isStarted());
            if (avgAnimatorSet.isStarted()) {
                avgAnimatorSet.pause();
            }
        }
        if (rippleAnimatorSet != null) {
            if (rippleAnimatorSet.isStarted()) {
                rippleAnimatorSet.pause();
            }
        }
    }

    /**
     * Same steps as the pausing branch of togglePlay. It is guarded by playing and rotateAnimator,
     * so a call that comes before training has started, or while training is already paused,
     * changes nothing. cancelTimers drops both timers; resumeAfterCall later rebuilds them from
     * the player position.
     */
    private void pauseForCall() {
        if (playing && rotateAnimator != null) {
            pausedByCall = true;
            playing = false;
            playIcon.setImageResource(isDarkTheme() ? R.mipmap.forward_gray_icon : R.mipmap.forward_grey_icon);
            rotateAnimator.pause();
            if (bgMusicOn) {
                AudioPlayer.getInstance().pause();
            }
            TrainPlayer.getInstance().pause();
            pausePlayback();
            if (danmakuOn) {
                danmakuView.pause();
            }
            cancelTimers();
        }
    }

    /**
     * Reverses pauseForCall when the call state goes idle. The guard turns idle into a no-op
     * unless a call caused the current pause.
     */
    private void resumeAfterCall() {
        if (playing || !pausedByCall) {
            return;
        }
        pausedByCall = false;
        playing = true;
        playIcon.setImageResource(isDarkTheme() ? R.mipmap.stop_gray_icon : R.mipmap.stop_button_icon);
        rotateAnimator.resume();
        if (bgMusicOn) {
            AudioPlayer.getInstance().start();
        }
        TrainPlayer.getInstance().resume();
        if (danmakuOn) {
            danmakuView.resume();
            // The feed thread exits once playing turns false, so a resume has to start a new one.
            startDanmakuFeed();
        }
        resumeCycleTimer();
    }

    private String musicId;
    private boolean bgMusicOn = true;
    private String musicUrl;
    private String teacherVoiceId;
    /**
     * Position of the playing cycle in trainInfo's cycle list. Timer tasks increment it on their
     * own thread and stop scheduling when it reaches the list size; from then on startCycle,
     * startCycleAt and resumeCycleTimer return early.
     */
    private int cycleIndex = 0;

    /**
     * Starts a cycle's wave animation from round zero. maxRippleSurface is a percent turned into a
     * 0–1 height, so 80 becomes 0.8. rippleSurfaceTimes sets the rise and fall length, and
     * voiceTime the length of one loop. isAvgSpeed 1 picks the avg animation and any other value
     * the ripple one; each resets its own round counter.
     */
    private void startCycleAnimation(TrainBeginInfo.CycleListBean bean) {
        int voiceTime = bean.getVoiceTime();
        int loopTimes = bean.getLoopTimes();
        int maxRippleSurface = bean.getMaxRippleSurface();
        int rippleSurfaceTimes = bean.getRippleSurfaceTimes();
        int isAvgSpeed = bean.getIsAvgSpeed();

        float targetPercent = (float) maxRippleSurface / 100f;
        waveView.startWave();

        if (1 == isAvgSpeed) {
            avgRepeatCount = 0;
            startAvgRippleAnimation(rippleSurfaceTimes, loopTimes, targetPercent, voiceTime, 0);
        } else {
            rippleRepeatCount = 0;
            startRippleAnimation(rippleSurfaceTimes, loopTimes, targetPercent, voiceTime, 0);
        }
    }

    /**
     * Starts TrainPlayer's remote voice and turns its download events into IndexFlagHolder posts.
     * EventBus delivers these on the main thread (ThreadMode.MAIN), so voiceMediaFileDownLoad can
     * touch the dialog whatever thread the listener runs on. Progress shows the buffer percent;
     * success or failure dismisses the dialog.
     */
    private void registerPlayerCallback() {
        TrainPlayer.getInstance().playRemoteVoice(new DownloadListener() {
            @Override
            public void onFailed(String error) {
                EventBus.getDefault().post(new IndexFlagHolder(true));
            }

            @Override
            public void onProgress(int index) {
                EventBus.getDefault().post(new IndexFlagHolder(index, false));
            }

            @Override
            public void onSuccess() {
                // After a successful download the cached file plays unless the activity is
                // finishing. Either way, the load is recorded in LocalDbManager under the voice
                // URL.
                if (!isFinishing()) {
                    final String fileName = TrainPlayer.getFileName(trainInfo.getVoiceMusicUrl());
                    TrainPlayer.getInstance().playLocalFile(fileName);
                }
                LocalDbManager.getInstance(getPageContext()).saveVoiceLoad(trainInfo.getVoiceMusicUrl(), "true");
                EventBus.getDefault().post(new IndexFlagHolder(true));
            }
        });
    }

   /**
    * Called from onPlayPrepared. It adds each cycle's voiceTime × loopTimes to totalDuration. If
    * there is at least one cycle, it starts the cycle at cycleIndex and the one-second progress
    * timer. cycleIndex is 0 on a first start, and restartTrain resets it to 0.
    */
   private void startTrainPlayback() {
        List<TrainBeginInfo.CycleListBean> cycles = trainInfo.getCycleList();
        for (TrainBeginInfo.CycleListBean cycle : cycles) {
            totalDuration += cycle.getVoiceTime() * cycle.getLoopTimes();
        }
        if (cycles != null && cycles.size() > 0) {
            startCycle();
            startProgressTimer();
        }
    }

  /**
   * Resets the screen for a new teacher voice. It clears the progress text, wave, round counters
   * and animators, cancels both timers, resumes rotation, music and danmaku, and then starts the
   * new remote voice from cycle 0. The cycle and progress timers start again in startTrainPlayback
   * when TrainPlayer reports onPlayPrepared.
   */
  private void restartTrain() {
        totalDuration = 0;
        playing = true;
        playIcon.setImageResource(isDarkTheme() ? R.mipmap.stop_gray_icon : R.mipmap.stop_button_icon);
        percentText.setText("0%");
        countdownText.setText("00:00");
        // Fills the prompt format string with an empty word, so no cycle word shows until the
        // first cycle sets one.
        wordText.setText(String.format(getString(R.string.realtime_zyy), ""));
        waveView.setWaveHeightPercent(0);
        waveView.resetWave();
        avgRepeatCount = 0;
        rippleRepeatCount = 0;
        resetAnimations();

        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

       rotateAnimator.resume();
        if (bgMusicOn) {
            AudioPlayer.getInstance().start();
        }
        if (danmakuOn) {
            danmakuView.resume();
            startDanmakuFeed();
        }
        cycleIndex = 0;
        registerPlayerCallback();
    }

  /**
   * Rebuilds the screen around a TrainPlayer that is not idle. Unlike a fresh start, it neither
   * calls setTrainInfo nor registers the download callback. Instead it derives cycleIndex from the
   * player position, sums totalDuration, reloads settings and danmaku, resumes the player if it is
   * stopped, then starts the progress timer and enters the current cycle at its offset.
   */
  private void restoreTrainPlayback() {
       List<TrainBeginInfo.CycleListBean> cycles = trainInfo.getCycleList();
       long cumulative = 0;
       // Find the cycle that contains the player's current position
       for (int i = 0; i < cycles.size(); i++) {
           TrainBeginInfo.CycleListBean cycle = cycles.get(i);
           cumulative += (cycle.getVoiceTime() * cycle.getLoopTimes());
           // Example: with cycles 20000 and 12000 ms long, position 25000 is not below the first
           // end (20000) but is below the second (32000), so cycleIndex becomes 1. A position at
           // or past the last end leaves cycleIndex as it was.
           if (TrainPlayer.getInstance().getPosition() < cumulative) {
               cycleIndex = i;
               break;
           }
       }
       // A separate pass, so that totalDuration covers every cycle and not just those up to
       // cycleIndex.
       for (int i = 0; i < cycles.size(); i++) {
           TrainBeginInfo.CycleListBean cycle = cycles.get(i);
           totalDuration += cycle.getVoiceTime() * cycle.getLoopTimes();
       }
       loadSettings();
       setupDanmaku();
       startRotation();
       updateVibrateIcon(false);
       if (!TrainPlayer.getInstance().isPlaying()) {
           playing = true;
           TrainPlayer.getInstance().resume();
           AudioPlayer.getInstance().start();
       }
       startProgressTimer();
       startCycleAt();
   }

    /**
     * Asks for the phone-state permission before loading. Already granted, dialog declined and the
     * PermissionX result all end in the LOADING state. The grant result itself is not checked, so
     * a refusal only means calls are not noticed.
     */
    private void checkPermissionsAndLoad() {
        if (hasPermissions(phonePermissions)) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else {
            DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.phone_permission), (dialog, which) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == which) {
                    requestPhonePermission();
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                }
            });
        }
    }

   private void requestPhonePermission() {
        PermissionX.init(this).permissions(phonePermissions).request((allGranted, grantedList, deniedList) -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

  /**
   * Restarts after a pause, with a cycle timer covering only what is left of the current cycle,
   * measured from the player position. Example: cycles 4000×5 and 3000×4, cycleIndex 1 and
   * position 26000 give a cycle end of 32000 and 6000 ms remaining. The progress timer restarts
   * even when the last cycle has already ended.
   */
  private void resumeCycleTimer() {
        startProgressTimer();
        if (cycleIndex >= trainInfo.getCycleList().size()) {
            return;
        }
        TrainBeginInfo.CycleListBean cycle = trainInfo.getCycleList().get(cycleIndex);
        cycleStartTime = System.currentTimeMillis();
        long currentPosition = TrainPlayer.getInstance().getPosition();
        long cycleTotal = 0;
        for (int i = 0; i <= cycleIndex; i++) {
            TrainBeginInfo.CycleListBean c = trainInfo.getCycleList().get(i);
            cycleTotal += c.getVoiceTime() * c.getLoopTimes();
        }
        long remaining = cycleTotal - currentPosition;
        playTimer = new Timer();
        playTask = new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - cycleStartTime) >= remaining) {
                    if (playTask != null) {
                        playTask.cancel();
                    }
                    if (playTimer != null) {
                        playTimer.cancel();
                    }
                    cycleIndex++;
                    if (cycleIndex < trainInfo.getCycleList().size()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startCycle();
                            }
                        });
                    }
                }
            }
        };
        // The task runs once at once and again after one period. The second run finds the time
        // used up and advances; if remaining is zero or less, the first run already advances.
        // Math.max keeps the period at 1 ms or more, since Timer rejects a period of zero or less.
        playTimer.schedule(playTask, 0, Math.max(remaining, 1));
        // Continues the paused set of the kind this cycle uses instead of rebuilding it. If that
        // set has already finished its rounds and been set to null, there is nothing to resume.
        if (1 == cycle.getIsHaveAnimation()) {
            if (1 == cycle.getIsAvgSpeed()) {
                if (avgAnimatorSet != null) {
                    avgAnimatorSet.resume();
                }
            } else {
                if (rippleAnimatorSet != null) {
                    rippleAnimatorSet.resume();
                }
            }
        }
    }

   /**
    * Works like startCycle but enters the current cycle partway through at the player position.
    * The timer covers only the remaining time, and the wave animation resumes inside its current
    * loop with the finished-round counter preset. restoreTrainPlayback calls it after choosing
    * cycleIndex.
    */
   private void startCycleAt() {
        if (cycleIndex >= trainInfo.getCycleList().size()) {
            return;
        }
        TrainBeginInfo.CycleListBean cycle = trainInfo.getCycleList().get(cycleIndex);
        currentCycle = cycle;
        int colourType = cycle.getColourType();
        // Same colour choice as startCycle: in the dark theme only colourType 1 repaints, and any
        // unmatched value keeps the current look.
        if (isDarkTheme()) {
            if (colourType == 1) {
                waveView.setWave1Color(Color.parseColor("#40D176C1"));
                waveView.setWave2Color(Color.parseColor("#40D176C1"));
                waveView.setmWaveViewBgColor(Color.parseColor("#40D176C1"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.pink_circle_bg));
            }
        } else {
            if (colourType == 1) {
                waveView.setWave1Color(Color.parseColor("#404388ff"));
                waveView.setWave2Color(Color.parseColor("#404388ff"));
                waveView.setmWaveViewBgColor(Color.parseColor("#404388ff"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.blue_circle_bg));
            } else if (colourType == 2) {
                waveView.setWave1Color(Color.parseColor("#4043d5ff"));
                waveView.setWave2Color(Color.parseColor("#4043d5ff"));
                waveView.setmWaveViewBgColor(Color.parseColor("#4043d5ff"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.blue_circle_bg2));
            } else if (colourType == 3) {
                waveView.setWave1Color(Color.parseColor("#4031e6fb"));
                waveView.setWave2Color(Color.parseColor("#4031e6fb"));
                waveView.setmWaveViewBgColor(Color.parseColor("#4031e6fb"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.blue_circle_bg3));
            }
        }
        cycleStartTime = System.currentTimeMillis();
        long currentPosition = TrainPlayer.getInstance().getPosition();
        long cycleTotal = 0;
        for (int i = 0; i <= cycleIndex; i++) {
            TrainBeginInfo.CycleListBean c = trainInfo.getCycleList().get(i);
            cycleTotal += c.getVoiceTime() * c.getLoopTimes();
        }
        long remaining = cycleTotal - currentPosition;
        playTimer = new Timer();
        playTask = new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - cycleStartTime) >= remaining) {
                    if (playTask != null) {
                        playTask.cancel();
                    }
                    if (playTimer != null) {
                        playTimer.cancel();
                    }
                    cycleIndex++;
                    if (cycleIndex < trainInfo.getCycleList().size()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startCycle();
                            }
                        });
                    }
                }
            }
        };
        playTimer.schedule(playTask, 0, Math.max(remaining, 1));

        if (1 == cycle.getIsHaveAnimation()) {
            // Continue the ripple animation from the position inside the current cycle
            long voiceTimeOffset = 0;
            for (int i = 0; i < cycleIndex; i++) {
                TrainBeginInfo.CycleListBean c = trainInfo.getCycleList().get(i);
                voiceTimeOffset += c.getVoiceTime() * c.getLoopTimes();
            }
            // Milliseconds already played inside this cycle: the player position minus the summed
            // lengths of the cycles before it.
            long elapsed = TrainPlayer.getInstance().getPosition() - voiceTimeOffset;
            if (1 == cycle.getIsAvgSpeed()) {
                // Example: voiceTime 4000, earlier cycles ending at 20000 and position 29000 give
                // elapsed 9000, so the rounds done are 9000 / 4000 = 2 and the set starts 1000 ms
                // into its round. At 28000, elapsed 8000 leaves remainder 0, so the count is 8000
                // / 4000 − 1 = 1 and the round starts at 0.
                avgRepeatCount = elapsed % cycle.getVoiceTime() == 0 ? (int) elapsed / cycle.getVoiceTime() - 1 : (int) (elapsed / cycle.getVoiceTime());
                startAvgRippleAnimation(cycle.getRippleSurfaceTimes(), cycle.getLoopTimes(), cycle.getMaxRippleSurface() / 100f, cycle.getVoiceTime(), elapsed % cycle.getVoiceTime());
            } else {
                rippleRepeatCount = elapsed % cycle.getVoiceTime() == 0 ? (int) elapsed / cycle.getVoiceTime() - 1 : (int) (elapsed / cycle.getVoiceTime());
                startRippleAnimation(cycle.getRippleSurfaceTimes(), cycle.getLoopTimes(), cycle.getMaxRippleSurface() / 100f, cycle.getVoiceTime(), elapsed % cycle.getVoiceTime());
            }
        }
    }

    /**
     * Posts a chat message for this section while a progress dialog shows. Both the answer and a
     * failure dismiss the dialog and toast the server message or the error text.
     */
    private void sendChatMessage(String message) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.sending);
        addRequestCallToMap("stageTrainChatAdd", ApiRequests.addStageTrainChat(UserPrefs.getUserId(getPageContext()), sectionId, message, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                StageTrainChatInfo info = new StageTrainChatInfo();
                info.setChatContent(message);
                info.setUserID(UserPrefs.getUserId(getPageContext()));
                info.setIsSelf("1");
                // A successful message is shown locally only after the chat list has loaded. It
                // joins the list, so the feed replays it, and it is drawn at once in red as the
                // user's own.
                if (danmakuList != null) {
                    danmakuList.add(info);
                    addDanmaku(message, UserPrefs.getUserId(getPageContext()));
                }
            } else {
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), throwable.getMessage());
        }));
    }

    /**
     * save is false when the value comes from preferences (initTrain, restoreTrainPlayback) and
     * true on a user toggle, so only user changes are written back.
     */
    private void updateVibrateIcon(boolean save) {
        if (!vibrateOn) {
            vibrateIcon.setImageResource(R.mipmap.vibrate_close_icon);
        } else {
            vibrateIcon.setImageResource(isDarkTheme() ? R.mipmap.vibrate_gray_icon : R.mipmap.vibrate_icon);
        }
        if (save) {
            HashMap<String, String> map = new HashMap<>();
            map.put(PreferenceKeys.isOpenShock, "" + vibrateOn);
            PreferenceUtils.saveMap(getPageContext(), map);
        }
    }

    /**
     * Opens the chat input only while danmaku is on, and only for users with service days left.
     * When the stored user_sex is "0", any of basicstage_day, promotion_day or strengthening_day
     * that is not "0" is enough. Otherwise girls_day must not be "0". A missing value is not equal
     * to "0", so it counts as days left.
     */
    private void showChatInput() {
        if (!danmakuOn) {
            return;
        }
        if ("0".equals(PreferenceUtils.getString(getPageContext(), "user_sex"))) {
            if ("0".equals(PreferenceUtils.getString(getPageContext(), "basicstage_day"))) {
                if ("0".equals(PreferenceUtils.getString(getPageContext(), "promotion_day"))) {
                    if ("0".equals(PreferenceUtils.getString(getPageContext(), "strengthening_day"))) {
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.realtime_buy_service);
                    } else {
                        // The popup is built once and reused. Its submit closes it before sending,
                        // and each branch shows it at the bottom of the container.
                        if (chatInputPopup == null) {
                            chatInputPopup = new ChatInputPopup(getPageContext(), new ChatInputPopup.OnSubmitListener() {
                                @Override
                                public void onSubmit(String content) {
                                    if (chatInputPopup != null) {
                                        chatInputPopup.dismiss();
                                    }
                                    sendChatMessage(content);
                                }
                            });
                        }
                        chatInputPopup.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    if (chatInputPopup == null) {
                        chatInputPopup = new ChatInputPopup(getPageContext(), new ChatInputPopup.OnSubmitListener() {
                            @Override
                            public void onSubmit(String content) {
                                if (chatInputPopup != null) {
                                    chatInputPopup.dismiss();
                                }
                                sendChatMessage(content);
                            }
                        });
                    }
                    chatInputPopup.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
                }
            } else {
                if (chatInputPopup == null) {
                    chatInputPopup = new ChatInputPopup(getPageContext(), new ChatInputPopup.OnSubmitListener() {
                        @Override
                        public void onSubmit(String content) {
                            if (chatInputPopup != null) {
                                chatInputPopup.dismiss();
                            }
                            sendChatMessage(content);
                        }
                    });
                }
                chatInputPopup.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            if ("0".equals(PreferenceUtils.getString(getPageContext(), "girls_day"))) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.realtime_buy_service);
            } else {
                if (chatInputPopup == null) {
                    chatInputPopup = new ChatInputPopup(getPageContext(), new ChatInputPopup.OnSubmitListener() {
                        @Override
                        public void onSubmit(String content) {
                            if (chatInputPopup != null) {
                                chatInputPopup.dismiss();
                            }
                            sendChatMessage(content);
                        }
                    });
                }
                chatInputPopup.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }


    /**
     * Created on the first allowed chat attempt and kept for the life of the activity.
     */
    private ChatInputPopup chatInputPopup;

    /**
     * Builds one round of the non-avg wave as a sequential rise and fall, with the fall delayed so
     * the round lasts one loop. The end listener replays it until the round count reaches
     * loopCount. resumeTime lets a restored cycle enter partway through the first round.
     */
    private void startRippleAnimation(int duration, int loopCount, float targetPercent, long currentPlayTime, long resumeTime) {
        rippleRiseAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", 0f, targetPercent);
        rippleRiseAnimator.setDuration(duration);
        rippleRiseAnimator.setRepeatCount(0);
        rippleRiseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(vibrator != null && vibrateOn) {
                    vibrateDelayed(vibrator, 100, false);
                }
                // Each round's rise shows the cycle's word and schedules a vibration 650 ms later.
                wordText.setText(String.format(getString(R.string.realtime_zyy), currentCycle.getWordContent()));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        rippleFallAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", targetPercent, 0f);
        // Example: voiceTime 6000 and rippleSurfaceTimes 2000 give a rise over 0–2000, a 2000 ms
        // wait, and a fall over 4000–6000, so the round fills the whole loop.
        rippleFallAnimator.setStartDelay(currentPlayTime - duration * 2);
        rippleFallAnimator.setDuration(duration);
        rippleFallAnimator.setRepeatCount(0);

        rippleFallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(vibrator != null && vibrateOn) {
                    vibrateDelayed(vibrator,100,true);
                }
                // The fall shows the decline word and schedules its vibration with the longer 1000
                // ms delay.
                wordText.setText(String.format(getString(R.string.realtime_zyy), currentCycle.getDeclineWordContent()));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        rippleAnimatorSet = new AnimatorSet();
        // setDuration on the set overrides both children's durations but not the fall's start
        // delay.
        rippleAnimatorSet.setDuration(duration);
        rippleAnimatorSet.playSequentially(rippleRiseAnimator, rippleFallAnimator);
        // AnimatorSet.setCurrentPlayTime exists from Android O. On earlier versions a resumed
        // round starts from its beginning.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            rippleAnimatorSet.setCurrentPlayTime(resumeTime);
        }
        rippleAnimatorSet.start();
        rippleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Counts this round. Restarting the same set replays both children, so loopCount 5
                // gives five rounds from a count of 0, and fewer when startCycleAt has preset the
                // count.
                rippleRepeatCount++;
                if (rippleRepeatCount < loopCount) {
                    if (rippleAnimatorSet != null) {
                        rippleAnimatorSet.start();
                    }
                } else {
                    if (rippleAnimatorSet != null) {
                        rippleAnimatorSet.cancel();
                        rippleAnimatorSet = null;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Starts cycle cycleIndex from its beginning. It sets the colours, starts a timer that moves
     * to the next cycle after voiceTime × loopTimes ms, and starts the wave or shows the cycle's
     * word when the cycle has no animation. Past the last cycle it does nothing, so the session
     * ends with TrainPlayer's onPlayCompleted and not here.
     */
    private void startCycle() {
        if (cycleIndex >= trainInfo.getCycleList().size()) {
            return;
        }

        TrainBeginInfo.CycleListBean cycle = trainInfo.getCycleList().get(cycleIndex);
        currentCycle = cycle;
        int colourType = cycle.getColourType();
        LogUtils.log("UserBeganTrainActivity", "startAnimTimer===colourType====" + colourType);

        // In the dark theme only colourType 1 repaints, to pink. In the light theme types 1 to 3
        // each pick a blue colour and background, and any other value keeps the look of the
        // previous cycle.
        if (isDarkTheme()) {
            if (colourType == 1) {
                waveView.setWave1Color(Color.parseColor("#40D176C1"));
                waveView.setWave2Color(Color.parseColor("#40D176C1"));
                waveView.setmWaveViewBgColor(Color.parseColor("#40D176C1"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.pink_circle_bg));
            }
        } else {
            if (colourType == 1) {
                waveView.setWave1Color(Color.parseColor("#404388ff"));
                waveView.setWave2Color(Color.parseColor("#404388ff"));
                waveView.setmWaveViewBgColor(Color.parseColor("#404388ff"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.blue_circle_bg));
            } else if (colourType == 2) {
                waveView.setWave1Color(Color.parseColor("#4043d5ff"));
                waveView.setWave2Color(Color.parseColor("#4043d5ff"));
                waveView.setmWaveViewBgColor(Color.parseColor("#4043d5ff"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.blue_circle_bg2));
            } else if (colourType == 3) {
                waveView.setWave1Color(Color.parseColor("#4031e6fb"));
                waveView.setWave2Color(Color.parseColor("#4031e6fb"));
                waveView.setmWaveViewBgColor(Color.parseColor("#4031e6fb"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.blue_circle_bg3));
            }
        }

        cycleStartTime = System.currentTimeMillis();
        // Example: voiceTime 4000 × loopTimes 5 gives 20000 ms. The product is computed in int
        // before it is widened to long.
        long duration = cycle.getVoiceTime() * cycle.getLoopTimes();
        playTimer = new Timer();
        playTask = new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - cycleStartTime) >= duration) {
                    if (playTask != null) {
                        playTask.cancel();
                    }
                    if (playTimer != null) {
                        playTimer.cancel();
                    }
                    cycleIndex++;
                    if (cycleIndex < trainInfo.getCycleList().size()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startCycle();
                            }
                        });
                    }
                }
            }
        };
        // Runs at once and then every duration ms; the run at about duration ms sees the time used
        // up and advances. Timer rejects a period of zero or less, so every cycle needs a positive
        // voiceTime × loopTimes here.
        playTimer.schedule(playTask, 0, duration);

        // isHaveAnimation 1 animates the wave. Otherwise the wave is flattened, running sets are
        // cancelled, and only the cycle's word is shown.
        if (1 == cycle.getIsHaveAnimation()) {
            startCycleAnimation(cycle);
        } else {
            resetAnimations();
            wordText.setText(String.format(getString(R.string.realtime_zyy), cycle.getWordContent()));
        }
    }

   /**
    * Every second, on the UI thread, it shows the player position as a percent of totalDuration
    * and shows the time left. It expects totalDuration to have been summed first. cancelTimers
    * stops it.
    */
   private void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: position 12345 of 50000 gives 0.2469, formatted "0.25", times
                        // 100 gives 25.0, text "25.0" of length 4, shown as "25%". 3000 gives
                        // "6.0" and "6%"; the full 50000 gives "100.0" and "100%". Other lengths
                        // leave the text unchanged.
                        float progress = TrainPlayer.getInstance().getPosition() / Float.parseFloat(String.valueOf(totalDuration));
                        String progressStr = String.valueOf(Float.parseFloat(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(progress)) * 100);
                        if (progressStr.length() == 3) {
                            percentText.setText(progressStr.substring(0, 1) + "%");
                        } else if (progressStr.length() == 4) {
                            percentText.setText(progressStr.substring(0, 2) + "%");
                        } else if (progressStr.length() == 5) {
                            percentText.setText("100%");
                        }
                        countdownText.setText(VersionCompare.formatTime(totalDuration - TrainPlayer.getInstance().getPosition()));
                    }
                });
            }
        };
        progressTimer.schedule(progressTask, 0, 1000);
    }

   /**
    * On Android O and later it deletes the notification channel, which also removes its
    * notifications, and only logs a failure. Before O it cancels the notification by its fixed id.
    */
   private void cancelNotification() {
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                manager.deleteNotificationChannel("in_dong");
            } catch (Exception ex) {
                Log.i("app--crash", "startService: " + (TextUtils.isEmpty(ex.getMessage()) ? "ex.getMessage() is null" : ex.getMessage()));
            }
        } else {
            manager.cancel(10003);
        }
    }

    /**
     * The vibration length passes through unchanged. extraDelay picks 1000 ms, which the fall
     * listeners use, instead of 650 ms, which the rise listeners use.
     */
    private void vibrateDelayed(Vibrator vibrator, long duration, boolean extraDelay) {
        Log.i("dev", "zhixing");
        handler.postDelayed(new VibrateRunnable(this, vibrator, duration), extraDelay ? 1000 : 650);
    }

    /**
     * Adds one message to the view at its current time so it appears at once. The signed-in user's
     * messages are red and others white, and userId must not be null because equals is called on
     * it. The feed thread calls this off the UI thread.
     */
    private void addDanmaku(String content, String userId) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        danmaku.text = content;
        danmaku.textSize = DensityUtils.sp2px(getPageContext(), 13);
        if (userId.equals(UserPrefs.getUserId(getPageContext()))) {
            danmaku.textColor = Color.RED;
        } else {
            danmaku.textColor = Color.WHITE;
        }
        // Read once into a local, so the null check and the calls use the same reference even if
        // releaseResources clears the field meanwhile.
        DanmakuView view = danmakuView;
        if (view != null) {
            danmaku.setTime(view.getCurrentTime());
            view.addDanmaku(danmaku);
        }
    }

    /**
     * Flattens the wave first, so no height from a cancelled round is left on screen.
     */
    private void resetAnimations() {
        waveView.setWaveHeightPercent(0);
        cancelAnimatorSets();
    }

    private void cancelAnimatorSets() {
        if (avgAnimatorSet != null) {
            // Nulled before the cancel, so the end listener that the cancel runs does not start it again.
            AnimatorSet set = avgAnimatorSet;
            avgAnimatorSet = null;
            if (set.isStarted()) {
                set.cancel();
            }
        }
        if (rippleAnimatorSet != null) {
            AnimatorSet set = rippleAnimatorSet;
            rippleAnimatorSet = null;
            if (set.isStarted()) {
                set.cancel();
            }
        }
    }

    /**
     * Pauses or resumes everything together: disc, background music when on, voice, wave sets,
     * danmaku and both timers. A resume recomputes the cycle timer from the player position
     * through resumeCycleTimer, so time spent paused is not counted.
     */
    private void togglePlay() {
        pausedByCall = false;
        if (playing) {
            playing = false;
            playIcon.setImageResource(isDarkTheme() ? R.mipmap.forward_gray_icon : R.mipmap.forward_grey_icon);
            rotateAnimator.pause();
            if (bgMusicOn) {
                AudioPlayer.getInstance().pause();
            }
            TrainPlayer.getInstance().pause();
            pausePlayback();
            if (danmakuOn) {
                danmakuView.pause();
            }
            cancelTimers();
        } else {
            playing = true;
            playIcon.setImageResource(isDarkTheme() ? R.mipmap.stop_gray_icon : R.mipmap.stop_button_icon);
            rotateAnimator.resume();
            if (bgMusicOn) {
                AudioPlayer.getInstance().start();
            }
            TrainPlayer.getInstance().resume();
            if (danmakuOn) {
                danmakuView.resume();
                startDanmakuFeed();
            }
            resumeCycleTimer();
        }
    }

    /**
     * Cancels both timers and sets them to null. It can be called repeatedly, and the resume paths
     * create fresh timers rather than reusing these.
     */
    private void cancelTimers() {
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Sets the title, then loads the stored settings into a map preset with "" for each key. An
     * empty value falls back: music, danmaku and vibration off, and music id and URL taken from
     * trainInfo. String.valueOf turns a null id or URL from trainInfo into the text "null".
     */
    private void loadSettings() {
        topViewManager().titleTextView().setText(trainInfo.getSectionName());
        HashMap<String, String> settingsMap = new HashMap<>();
        settingsMap.put(PreferenceKeys.openBgMusicId, "");
        settingsMap.put(PreferenceKeys.bgMusicUrl, "");
        settingsMap.put(PreferenceKeys.isOpenBgMusic, "");
        settingsMap.put(PreferenceKeys.isOpenDanMuKu, "");
        settingsMap.put(PreferenceKeys.isOpenShock, "");
        PreferenceUtils.loadValues(getPageContext(), settingsMap);
        bgMusicOn = TextUtils.isEmpty(settingsMap.get(PreferenceKeys.isOpenBgMusic)) ? false : Boolean.parseBoolean(settingsMap.get(PreferenceKeys.isOpenBgMusic));
        musicId = TextUtils.isEmpty(settingsMap.get(PreferenceKeys.openBgMusicId)) ? String.valueOf(trainInfo.getMusicID()) : settingsMap.get(PreferenceKeys.openBgMusicId);
        musicUrl = TextUtils.isEmpty(settingsMap.get(PreferenceKeys.bgMusicUrl)) ? String.valueOf(trainInfo.getMusicURL()) : settingsMap.get(PreferenceKeys.bgMusicUrl);
        danmakuOn = TextUtils.isEmpty(settingsMap.get(PreferenceKeys.isOpenDanMuKu)) ? false : Boolean.parseBoolean(settingsMap.get(PreferenceKeys.isOpenDanMuKu));
        vibrateOn = !TextUtils.isEmpty(settingsMap.get(PreferenceKeys.isOpenShock)) ? Boolean.parseBoolean(settingsMap.get(PreferenceKeys.isOpenShock)) : false;
    }

    /**
     * Muting sets the voice and, when background music is on, the music to volume 0. Unmuting sets
     * the voice to 1 and the music to 0.3. The icon follows the same sex check as isDarkTheme.
     */
    private void toggleSound() {
        if (soundOn) {
            soundOn = false;
            TrainPlayer.getInstance().setVolume(0, 0);
            if (bgMusicOn) {
                AudioPlayer.getInstance().setVolume(0, 0);
            }
            voiceIcon.setImageResource(R.mipmap.volume_close_icon);
        } else {
            soundOn = true;
            if (bgMusicOn) {
                AudioPlayer.getInstance().setVolume(0.3f, 0.3f);
            }
            TrainPlayer.getInstance().setVolume(1, 1);
            if (UserPrefs.getSex(getPageContext()).equals("1")) {
                voiceIcon.setImageResource(R.mipmap.volume_gray_icon);
            } else {
                voiceIcon.setImageResource(R.mipmap.volume_icon);
            }
        }
    }

    /**
     * Applies the danmaku switch: it shows or hides the view, starts a feed when turned on,
     * enables the send button, and saves the state. Turning it off needs no stop call, because the
     * feed loop checks danmakuOn.
     */
    private void updateDanmakuVisibility() {
        if (danmakuOn) {
            danmakuView.show();
            startDanmakuFeed();
            if (UserPrefs.getSex(getPageContext()).equals("1")) {
                danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.hostpage_check_on_icon), null);
            } else {
                danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.check_on_icon), null);
            }
            danmakuSendView.setFocusable(true);
            danmakuSendView.setClickable(true);
        } else {
            danmakuView.hide();
            danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.check_off_icon), null);
            danmakuSendView.setFocusable(false);
            danmakuSendView.setClickable(false);
        }
        LogUtils.log("UserBeganTrai--settingSave", "isOpenDanmaaku==" + danmakuOn);
        HashMap<String, String> map = new HashMap<>();
        map.put(PreferenceKeys.isOpenDanMuKu, "" + danmakuOn);
        PreferenceUtils.saveMap(getPageContext(), map);
    }

    /**
     * Does nothing while finishing or when no dialog is showing. Clearing both fields makes the
     * next showBufferProgress build a fresh dialog and spinner.
     */
    private void dismissBufferDialog() {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingAnimation.cancel();
                loadingAnimation = null;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    private void startLoadingAnimation(ImageView imageView) {
        loadingAnimation = AnimationUtils.loadAnimation(getPageContext(), R.anim.loop_rotating_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.start();
        imageView.setAnimation(loadingAnimation);
    }

    /**
     * Tears down what playback holds: animations, timers, the danmaku view (danmakuOn is cleared
     * first so the feed loop exits), the vibrator, the call receiver and the EventBus
     * registration. onDestroy checks before unregistering again, so it can still run after this.
     */
    private void releaseResources() {
        resetAnimations();
        cancelTimers();
        danmakuOn = false;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (callReceiver != null) {
            unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    // Keeps re-adding the chat list as danmaku while danmaku is on and training is playing
    private void startDanmakuFeed() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Replays the whole list, one message every 500 ms, until danmakuOn or playing
                // turns false or the list is empty. Four messages make a 2000 ms pass. Each call
                // starts another thread, which replaces any earlier one, so addDanmaku runs off the UI thread.
                while (danmakuFeedThread == Thread.currentThread() && danmakuOn && playing && danmakuList != null && danmakuList.size() > 0) {
                    for (int i = 0; danmakuFeedThread == Thread.currentThread() && danmakuOn && playing && i < danmakuList.size(); i++) {
                        addDanmaku(danmakuList.get(i).getChatContent(), danmakuList.get(i).getUserID());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        danmakuFeedThread = thread;
        thread.start();
    }

    /**
     * Loads the chat for danmaku. Code 100 takes the returned list and 101 an empty one; both
     * store it on trainInfo, so a resumed activity can read it, and set up the view. Other codes
     * change nothing; a failed request sets the FAILED state.
     */
    private void loadChatList() {
        addRequestCallToMap("stagetrainchatlist", ApiRequests.getStageTrainChatList(sectionId, (call, response) -> {
            switch (response.code) {
                case 100:
                    danmakuList = (List<StageTrainChatInfo>) response.object;
                    trainInfo.setDanmakuList(danmakuList);
                    setupDanmaku();
                    break;
                case 101:
                    danmakuList = new ArrayList<>();
                    trainInfo.setDanmakuList(danmakuList);
                    setupDanmaku();
                    break;
            }
        }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Settings come before the rotation and icons that depend on them. The trainInfo given to
     * TrainPlayer here is what onCreate reads back when the player is not idle.
     * registerPlayerCallback then starts the voice download.
     */
    private void initTrain() {
        loadSettings();
        startRotation();
        updateVibrateIcon(false);
        TrainPlayer.getInstance().setTrainInfo(trainInfo);
        registerPlayerCallback();
    }

    /**
     * Sets the switch icons for the current danmakuOn value and prepares the view with an empty
     * parser, so every message comes from addDanmaku. Playback and the feed begin in the prepared
     * callback; the view is shown only when danmaku is on.
     */
    private void setupDanmaku() {
        if (danmakuOn) {
            if (isDarkTheme()) {
                danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.hostpage_check_on_icon), null);
            } else {
                danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.check_on_icon), null);
            }
            danmakuSendView.setFocusable(true);
            danmakuSendView.setClickable(true);
        } else {
            danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.check_off_icon), null);
            danmakuSendView.setFocusable(false);
            danmakuSendView.setClickable(false);
        }
        // The parser returns an empty Danmakus each time, so prepare loads nothing and the chat
        // list is fed in afterwards.
        danmakuParserFactory = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                danmakuParser = new Danmakus();
                return danmakuParser;
            }
        };

        // Both maps use key 1, the type that addDanmaku creates: danmakuSpeedMap goes to
        // setMaximumLines and danmakuShadowMap to preventOverlapping.
        danmakuSpeedMap = new HashMap<>();
        danmakuSpeedMap.put(1, 2);
        danmakuShadowMap = new HashMap<>();
        danmakuShadowMap.put(1, true);

        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            // Starts a feed even when danmaku is off; that thread then ends at once because its
            // loop checks danmakuOn.
            @Override
            public void prepared() {
                danmakuView.start();
                startDanmakuFeed();
            }
        });

        danmakuContext = DanmakuContext.create();
        danmakuContext.setScrollSpeedFactor(1.2f);
        danmakuContext.setCacheStuffer(new DanmakuRenderer(getPageContext()), danmakuFilter);
        danmakuContext.preventOverlapping(danmakuShadowMap);
        danmakuContext.setMaximumLines(danmakuSpeedMap);
        danmakuView.prepare(danmakuParserFactory, danmakuContext);
        if (danmakuOn) {
            danmakuView.show();
        }
    }

    private DanmakuContext danmakuContext;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParserFactory;
    private HashMap<Integer, Integer> danmakuSpeedMap;
    private HashMap<Integer, Boolean> danmakuShadowMap;
    Danmakus danmakuParser = null;

    /**
     * Besides the clicks, it sets TrainPlayer's callback. Preparation starts the background music
     * when on and then the cycles; completion releases everything and closes the screen.
     */
    private void setupListeners() {
        discIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        vibrateIcon.setOnClickListener(this);
        danmakuSwitchText.setOnClickListener(this);
        danmakuSendView.setOnClickListener(this);
        TrainPlayer.getInstance().setCallback(new TrainPlayer.PlayerCallback() {
            @Override
            public void onPlayPrepared() {
                if (bgMusicOn) {
                    AudioPlayer.getInstance().play(musicUrl);
                }
                startTrainPlayback();
            }

            @Override
            public void onPlayCompleted() {
                releaseResources();
                finish();
            }
        });
    }

    /**
     * Must run before any IndexFlagHolder or SwitchHolder is posted, since the subscriber methods
     * receive events only after EventBus registration.
     */
    private void registerReceivers() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        callReceiver = new CallStateReceiver();
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter_dynamic.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(callReceiver, filter_dynamic);
        EventBus.getDefault().register(this);
    }

    /**
     * "1" from UserPrefs.getSex selects the grey and pink look; any other value, including null,
     * gives the blue one.
     */
    private boolean isDarkTheme() {
        return "1".equals(UserPrefs.getSex(getPageContext()));
    }

    /**
     * Builds the full-screen, non-cancelable loading dialog on the first progress event and reuses
     * it afterwards. Each call only updates the buffered percent text. The spinner starts only if
     * no loading animation exists.
     */
    private void showBufferProgress(int index) {
        if (loadingDialog == null) {
            View dialogView = LayoutInflater.from(getPageContext()).inflate(R.layout.dialog_loading_layout, null);
            ImageView loadingImage = getViewByID(dialogView, R.id.iv_loading);
            bufferText = getViewByID(dialogView, R.id.tv_load_content);
            loadingDialog = new AlertDialog.Builder(getPageContext(), R.style.LoadingDialogStyle)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            Window dialogWindow = loadingDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            if (loadingAnimation == null) {
                startLoadingAnimation(loadingImage);
            }
            loadingDialog.show();
        }
        bufferText.setText("已缓冲 " + index + " %");
    }

    /**
     * One full turn every 3000 ms at constant speed, repeating forever until paused.
     */
    private void startRotation() {
        rotateAnimator = ObjectAnimator.ofFloat(discIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * Inflates the training layout into the base container, finds the controls, and starts the
     * loading spinner and the idle wave. The theme decides the initial icons and wave colours,
     * which startCycle later replaces per cycle.
     */
    private void initViews() {
        View trainView = View.inflate(getPageContext(), R.layout.activity_user_begin_train, null);
        containerView().addView(trainView);
        danmakuView = (DanmakuView) trainView.findViewById(R.id.danmaku_view_id);
        waveView = (WaveViewBySelf) trainView.findViewById(R.id.wave_view_by_self_id);
        loadingIcon = (ImageView) trainView.findViewById(R.id.wave_loading_icon);
        startLoadingRotation();
        waveView.startWave();
        percentText = (TextView) trainView.findViewById(R.id.tv_progress);
        discIcon = (ImageView) trainView.findViewById(R.id.user_begin_train_disc_icon);
        wordText = (TextView) trainView.findViewById(R.id.tv_word_content);
        voiceIcon = (ImageView) trainView.findViewById(R.id.iv_volume);
        playIcon = (ImageView) trainView.findViewById(R.id.iv_play);
        vibrateIcon = (ImageView) trainView.findViewById(R.id.iv_vibrate);
        danmakuSendView = (TextView) trainView.findViewById(R.id.tv_send_danmaku);
        danmakuSwitchText = (TextView) trainView.findViewById(R.id.tv_danmaku_switch);
        countdownText = (TextView) trainView.findViewById(R.id.tv_countdown);
        if (isDarkTheme()) {
            discIcon.setImageResource(R.mipmap.music_disc_female_icon);
            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.pink_circle_bg));
            playIcon.setImageResource(R.mipmap.stop_gray_icon);
            danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.hostpage_check_on_icon), null);
            vibrateIcon.setImageResource(R.mipmap.vibrate_gray_icon);
            voiceIcon.setImageResource(R.mipmap.volume_gray_icon);
            waveView.setWave1Color(Color.parseColor("#40D176C1"));
            waveView.setWave2Color(Color.parseColor("#40D176C1"));
            waveView.setmWaveViewBgColor(Color.parseColor("#40D176C1"));
        } else {
            discIcon.setImageResource(R.mipmap.music_disc_icon);
            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.blue_circle_bg));
            playIcon.setImageResource(R.mipmap.stop_button_icon);
            danmakuSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.check_on_icon), null);
            vibrateIcon.setImageResource(R.mipmap.vibrate_icon);
            voiceIcon.setImageResource(R.mipmap.volume_icon);
            waveView.setmWaveViewBgColor(Color.parseColor("#404388ff"));
            waveView.setWave1Color(Color.parseColor("#404388ff"));
            waveView.setWave2Color(Color.parseColor("#404388ff"));
        }
    }

    /**
     * Asks before quitting. On confirm it removes any floating view, blanks the saved section id,
     * data and time type, stops the timers, releases resources, stops training and finishes.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.quit_train), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                if (com.imuxuan.floatingview.FloatingView.get() != null) {
                    com.imuxuan.floatingview.FloatingView.get().remove();
                }
                Map<String, String> playerInfo = new HashMap<>();
                playerInfo.put(PreferenceKeys.trainSectionId, "");
                playerInfo.put(PreferenceKeys.trainSectionData, "");
                playerInfo.put(PreferenceKeys.trainTimeType, "");
                playerInfo.put(PreferenceKeys.trainSectionData, "");
                PreferenceUtils.saveMap(getPageContext(), playerInfo);
                cancelTimers();
                releaseResources();
                TrainPlayer.getInstance().stopTraining();
                finish();
            }
        });
    }

    /**
     * enabled true sets playing false, so togglePlay resumes; enabled false sets playing true, so
     * togglePlay pauses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlTrainPlayerOrPause(SwitchHolder holder) {
        LogUtils.log("UserBeganTrainActivity", "controlTrainPlayerOrPause===" + holder.getEnabled());
        if (holder.getEnabled()) {
            playing = false;
        } else {
            playing = true;
        }
        togglePlay();
    }

    /**
     * flag true means the download ended, with success or failure, and closes the buffer dialog;
     * false carries a progress index to display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceMediaFileDownLoad(IndexFlagHolder indexHolder) {
        if (indexHolder.getFlag()) {
            dismissBufferDialog();
        } else {
            showBufferProgress(indexHolder.getIndex());
        }
    }

    /**
     * Draws each danmaku on a rounded background in whiteTextColor at alpha 250. It adds 10 dp of
     * padding before measuring, so the text sits inside the background.
     */
    public static class DanmakuRenderer extends SpannedCacheStuffer {
        Paint paint = new Paint();
        Context context;

        public DanmakuRenderer(Context context) {
            super();
            this.paint = new Paint();
            this.context = context;
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint textPaint, boolean fromWorkerThread) {
            danmaku.padding = DensityUtils.dip2px(context, 10);
            super.measure(danmaku, textPaint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(context.getResources().getColor(R.color.whiteTextColor));
            paint.setAlpha(250);
            paint.setAntiAlias(true);
            // Insets the background 5 dp at the top and bottom, and uses a 90 dp corner radius so
            // the ends are fully rounded at typical heights.
            RectF rect = new RectF(left, top + DensityUtils.dip2px(context, 5), left + danmaku.paintWidth, top + danmaku.paintHeight - DensityUtils.dip2px(context, 5));
            canvas.drawRoundRect(rect, DensityUtils.dip2px(context, 90), DensityUtils.dip2px(context, 90), paint);
            canvas.save();
            canvas.restore();
        }
    }

    /**
     * Spins the wave loading icon with the looping rotate animation at constant speed; initViews
     * calls it once.
     */
    public void startLoadingRotation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.loop_rotating_anim);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
        loadingIcon.setAnimation(rotation);
    }


    /**
     * When the library releases a danmaku, this replaces Spanned text so the spans are not held.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuFilter = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean orderInScreen) {
        }
    };
    /**
     * The rise and fall animators of the latest avg animation, kept in fields; only
     * startAvgRippleAnimation assigns them.
     */
    ObjectAnimator riseAnimator;
    ObjectAnimator fallAnimator;
    /**
     * Builds one round of the avg wave as a linear rise, a 500 ms pause and a linear fall. The
     * set's duration then overrides both halves. The end listener starts each later round when the
     * voice reaches the next loop, and replays until the round count reaches loopTimes.
     */
    public void startAvgRippleAnimation(int timeMills, int loopTimes, float percent, int avgTime, long resumeTime) {
        riseAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", 0f, percent);
        riseAnimator.setDuration(timeMills - 500);
        riseAnimator.setRepeatCount(0);
        riseAnimator.setInterpolator(new LinearInterpolator());
        riseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(vibrator != null && vibrateOn) {
                    vibrateDelayed(vibrator, 100, false);
                }
                wordText.setText(String.format(getString(R.string.realtime_zyy), currentCycle.getWordContent()));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        fallAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", percent, 0f);
        fallAnimator.setDuration(timeMills - 700);
        fallAnimator.setStartDelay(500);
        fallAnimator.setRepeatCount(0);
        fallAnimator.setInterpolator(new LinearInterpolator());
        fallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(vibrator != null && vibrateOn) {
                    vibrateDelayed(vibrator,100,true);
                }
                wordText.setText(String.format(getString(R.string.realtime_zyy), currentCycle.getDeclineWordContent()));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        avgAnimatorSet = new AnimatorSet();
        avgAnimatorSet.playSequentially(riseAnimator, fallAnimator);
        // Example: avgTime 6000 gives (6000 − 700) / 2 = 2650 ms per half, so a round lasts 2650 +
        // 500 + 2650 = 5800 ms, 200 ms short of the loop.
        int duration = (avgTime - 700) / 2;
        avgAnimatorSet.setDuration(duration);
        LogUtils.log("UserBeganTrainActivity", "startAvaAnim===总和===" + (fallAnimator.getDuration() + riseAnimator.getDuration()));
        LogUtils.log("UserBeganTrainActivity", "startAvaAnim===currentPlayTime===" + resumeTime + "duration====" + duration);
        LogUtils.log("UserBeganTrainActivity", "startAvaAnim===animatorSetAve.getDuration()===" + avgAnimatorSet.getDuration());
        try {
            // The same Android O check as the ripple set; any exception is swallowed, so start
            // still runs below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                avgAnimatorSet.setCurrentPlayTime(resumeTime);
            }
        } catch (Exception ex) {
        }
        avgAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                avgRepeatCount++;
                if (avgRepeatCount < loopTimes) {
                    // Delay the next round so it lines up with the voice position
                    long currentTime = TrainPlayer.getInstance().getPosition();
                    long voiceTimeOffset = 0;
                    if (cycleIndex > 0 && cycleIndex < trainInfo.getCycleList().size()) {
                        for (int i = 0; i < cycleIndex; i++) {
                            voiceTimeOffset += (trainInfo.getCycleList().get(i).getVoiceTime() * trainInfo.getCycleList().get(i).getLoopTimes());
                        }
                    }
                    // The next round starts at the voice position where loop avgRepeatCount
                    // begins. Example: cycle 0, avgTime 6000, first round done at position 5800
                    // gives 6000 − 5800 = 200 ms delay. A negative delay is clamped to 0.
                    long delayTime = (voiceTimeOffset + (avgTime * avgRepeatCount)) - currentTime;
                    LogUtils.log("UserBeganTrainActivity", "startAvaAnim===delayTime===" + delayTime);
                    if (avgAnimatorSet != null) {
                        avgAnimatorSet.setStartDelay(delayTime > 0 ? delayTime : 0);
                        avgAnimatorSet.start();
                    }
                } else {
                    if (avgAnimatorSet != null) {
                        avgAnimatorSet.cancel();
                        avgAnimatorSet = null;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        avgAnimatorSet.start();
    }

    /**
     * Each case handles one of the six controls registered in setupListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_volume:
                toggleSound();
                break;
            case R.id.iv_play:
                if (rotateAnimator != null) {
                    togglePlay();
                }
                break;
            case R.id.user_begin_train_disc_icon:
                // Pauses before opening the picker; onActivityResult toggles back afterwards
                // unless the result came from the trainer voice.
                if (playing) {
                    togglePlay();
                }
                Intent intent = new Intent(getPageContext(), UserCheckMusicAndTerActivity.class);
                intent.putExtra("sectionID", sectionId);
                intent.putExtra("isOpenBgMusic", bgMusicOn);
                intent.putExtra("isUsedBgMusicID", musicId);
                intent.putExtra("isUsedTeacherVoiceID", String.valueOf(trainInfo.getSectionVoiceID()));
                intent.putExtra("usedMusicUrl", (musicUrl == null || TextUtils.isEmpty(musicUrl)) ? trainInfo.getMusicURL() : musicUrl);
                intent.putExtra("usedTeacherVoiceUrl", trainInfo.getVoiceMusicUrl());
                intent.putExtra("timeType", timeType);
                startActivityForResult(intent, 11);
                break;
            case R.id.iv_vibrate:
                vibrateOn = !vibrateOn;
                updateVibrateIcon(true);
                break;
            case R.id.tv_danmaku_switch:
                danmakuOn = !danmakuOn;
                updateDanmakuVisibility();
                break;
            case R.id.tv_send_danmaku:
                showChatInput();
                break;
        }
    }

   /**
    * Styles the title bar and wires back and more. More minimises TrainPlayer and opens
    * MainActivity, while back confirms, releases resources and stops training. Views, listeners
    * and receivers must exist before either start path runs.
    */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("UserBeganTrainActivity", "onCreate==" + isFinishing());
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.titleColor));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dark_back_icon, 0, 0, 0);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.darkBackgroundColor));
        topViewManager().backTextView().setOnClickListener(view -> {
            DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.quit_train), (dialog, which) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == which) {
                    releaseResources();
                    TrainPlayer.getInstance().stopTraining();
                    finish();
                }
            });
        });
        topViewManager().setLineVisibility(View.GONE);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tab_selected_mine, 0);
        topViewManager().moreTextView().setOnClickListener(view -> {
            TrainPlayer.getInstance().minimize();
            startActivity(new Intent(getPageContext(), MainActivity.class));
        });
        initViews();
        setupListeners();
        registerReceivers();

        // An idle player means a fresh session: it reads the extras and loads the page after the
        // permission check. Otherwise it takes trainInfo, including the section and time type
        // stored in onPageLoad, from TrainPlayer and restores playback.
        if (TrainPlayer.getInstance().isIdle()) {
            sectionId = getIntent().getStringExtra("sectionID");
            timeType = getIntent().getStringExtra("timeType");
            if (sectionId == null || timeType == null) {
                finish();
            }
            loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
            checkPermissionsAndLoad();
        } else {
            LogUtils.log("UserBeganTrainActivity", "继续播放");
            trainInfo = TrainPlayer.getInstance().getTrainInfo();
            timeType = trainInfo.getTimeType();
            sectionId = trainInfo.getSectionID();
            if (timeType == null || sectionId == null) {
                finish();
            }
            danmakuList = trainInfo.getDanmakuList();
            restoreTrainPlayback();
        }
    }

   /**
    * Stops animations and timers before super.onDestroy, then undoes the call listener, the
    * receiver and EventBus. Each is checked first, since releaseResources may already have done
    * part of this.
    */
   @Override
    protected void onDestroy() {
        cancelAnimatorSets();
        cancelTimers();
        super.onDestroy();
        LogUtils.log("UserBeganTrainActivity", "onDestroy==" + isFinishing());
        if (td != null) {
            td.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            td = null;
        }
        if (callReceiver != null) {
            unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each return to the screen stops BeganTrainService and removes its notification.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopService(new Intent(getPageContext(), BeganTrainService.class));
        cancelNotification();
    }

   /**
    * Adds a training record and receives the session's TrainBeginInfo. Code 100 stores the section
    * and time type on it, initialises training and loads the chat. 101 shows the no-data state;
    * other codes and failures show FAILED.
    */
   @Override
    protected void onPageLoad() {
        addRequestCallToMap("userTrainRecordAdd", ApiRequests.addUserTrainRecord(UserPrefs.getUserId(getPageContext()), sectionId, timeType, (call, response) -> {
            switch (response.code) {
                case 100:
                    trainInfo = (TrainBeginInfo) response.object;
                    trainInfo.setSectionID(sectionId);
                    trainInfo.setTimeType(timeType);
                    musicUrl = trainInfo.getMusicURL();
                    initTrain();
                    loadChatList();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                case 101:
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }
}
