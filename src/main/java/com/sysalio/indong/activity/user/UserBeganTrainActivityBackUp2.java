/*
 * Runs a guided training session screen: once the page load request returns the session data, it
 * downloads and plays the trainer's voice track, can loop background music, and walks through the
 * session's cycle list in step with the voice position. Each cycle gets a Timer whose task cancels
 * itself once the cycle's length has passed and then advances cycleIndex on the UI thread.
 * Meanwhile a wave view rises and falls once per loop, and a one-second progress timer derives
 * percent and time left from the voice position over totalDuration. Pausing, whether by the play
 * button or by a phone call, cancels both timers and pauses the wave animators; resuming rebuilds
 * the timers from the current voice position. A chat list fetched from the server is replayed as
 * scrolling danmaku on a background thread. The screen can shrink into a floating window, backed
 * by a bound service, when the app goes to the background or the user minimizes it.
 */
package com.sysalio.indong.activity.user;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvirix.hhsoftsdkkit.proxy.DownloadListener;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.CommonUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.utils.dialog.DialogUtils;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.constant.PrefKeys;
import com.sysalio.indong.data.ApiRequest;
import com.sysalio.indong.event.LoadStatusEvent;
import com.sysalio.indong.utils.DeviceUtils;
import com.sysalio.indong.utils.TrainPlayer;
import com.sysalio.indong.utils.UserPrefs;
import com.sysalio.indong.window.DanmakuInputDialog;
import com.sysalio.indong.model.StageTrainChatInfo;
import com.sysalio.indong.model.TrainBeginInfo;
import com.sysalio.indong.view.WaveViewBySelf;

import lib.base.ui.activity.BaseLoadActivity;
import lib.floating.view.FloatingLayout;
import lib.floating.view.FloatingManager;
import lib.permission.request.PermissionRequest;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.io.IOException;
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
 * Also acts as the ServiceConnection for the floating-window service and as the click listener for
 * all six control buttons. Most state lives in fields shared by the UI thread, the two Timer
 * threads and the chat replay thread.
 */
public class UserBeganTrainActivityBackUp2 extends BaseLoadActivity implements View.OnClickListener, ServiceConnection {
    /**
     * Cycle now playing. The wave animator listeners read its rise and decline word texts when
     * each phase starts, so startCycle must set it before any wave animation runs.
     */
    TrainBeginInfo.CycleListBean currentCycle;
    private String sectionId;
    private ImageView playButton, shockButton, waveAnimView, voiceButton, musicButton;
    private TextView actionDetailText, progressText, timerLeftText;
    private DanmakuView danmakuView;
    private TextView danmakuControlText, danmakuTalkText;
    private WaveViewBySelf waveView;
    private MediaPlayer voicePlayer;
    private Vibrator vibrator;
    private boolean isDanmakuOpen = false, isPlaying = true, isVoiceOn = true;
    private boolean isShockOn = true, isBgMusicOn = true;
    /**
     * Index into trainBeginInfo's cycle list of the cycle in progress. After the last cycle it can
     * equal the list size, and pauseTimers and resumeCycleTimers check for that before indexing.
     */
    private int cycleIndex = 0;
    /**
     * Wall-clock millis at which the current cycle timer began counting. The cycle task compares
     * the time elapsed since then with the cycle's remaining length.
     */
    private long cycleStartTime = 0l;
    /**
     * Both timers are cancelled on every pause and created anew on resume, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer cycleTimer, progressTimer;
    private TimerTask cycleTask, progressTask;
    private ObjectAnimator rotateAnimator;
    private TrainBeginInfo trainBeginInfo;
    private String timeType;
    CallStateReceiver callReceiver;
    private PhoneStateListener phoneStateListener;
    private LifecycleChecker lifecycleChecker;
    /**
     * True only while pausePlayback stopped playback for a call, which leaves isPlaying true. The
     * call-idle handler resumes only in that case, so a pause the user chose stays in place.
     */
    private boolean isCallPaused = false;
    /**
     * Latest chat replay thread. The field is volatile so that older replay threads see their
     * replacement and leave their loops.
     */
    private volatile Thread chatReplayThread;
    private Animation loadingAnimation;
    private AlertDialog loadingDialog;
    private TextView loadProgressText;
    private String bgMusicId, bgMusicUrl;
    private String teacherVoiceId;
    private DanmakuInputDialog danmakuInputDialog;
    private DanmakuContext danmakuContext;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;
    Danmakus danmakuRenderer;
    /**
     * Both maps are keyed by danmaku type 1, the type showDanmaku creates: at most two lines of
     * it, with overlapping prevented. initDanmaku fills them.
     */
    private HashMap<Integer, Integer> danmakuMaxLinesMap;
    private HashMap<Integer, Boolean> danmakuDuplicateMap;
    private ObjectAnimator slowRiseAnimator, waveFallAnimator;
    ObjectAnimator avgRiseAnimator, holdAnimator, avgFallAnimator;
    AnimatorSet slowWaveAnimatorSet, avgRiseAnimatorSet;
    private List<StageTrainChatInfo> chatList;
    /**
     * Sum over all cycles of voice time × loop count, in milliseconds, since the cycle timers
     * compare the same products with System.currentTimeMillis. startCycles adds to it rather than
     * setting it, so restartTraining zeroes it first.
     */
    long totalDuration = 0l;
    /**
     * When the danmaku engine releases an item whose text is a Spanned, the text is replaced with
     * an empty string so the item no longer holds the span. Nothing is done before drawing.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuSpannedFilter = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };

    /**
     * Set once the floating-window service connects. A non-null boundService tells the minimize
     * button to broadcast progress instead of binding again.
     */
    BeganTraninServiceSelf.ServiceBinder serviceBinder;
    BeganTraninServiceSelf boundService;

    /**
     * Builds the full-screen, non-cancelable download dialog on the first progress event and only
     * updates its percent text on later ones. The layout size -1 is MATCH_PARENT and
     * ColorDrawable(0) is transparent, so only the layout's own content shows.
     * dismissLoadingDialog nulls the dialog, so the next download builds a fresh one.
     */
    private void showLoadingProgress(int progress) {
        if (null == loadingDialog) {
            View view = LayoutInflater.from(getPageContext()).inflate(R.layout.progress_loading, null);
            ImageView loadProgressIv = (ImageView) getViewByID(view, R.id.loadProgressIv);
            loadProgressText = (TextView) getViewByID(view, R.id.loadProgressTv);
            AlertDialog.Builder builder = new AlertDialog.Builder(getPageContext(), R.style.ZenviRix_Dialog_Base);
            builder.setView(view);
            builder.setCancelable(false);
            loadingDialog = builder.create();
            Window dialogWindow = loadingDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setLayout(-1, -1);
            // The spinner starts only when no loading animation exists; dismissLoadingDialog
            // clears loadingAnimation together with the dialog.
            if (loadingAnimation == null) {
                startLoadingAnimation(loadProgressIv);
            }
            loadingDialog.show();
        }
        loadProgressText.setText("已缓冲 " + progress + " %");
    }

    /**
     * 音符旋转动画
     */
    private void startMusicRotation() {
        // One full turn every 3000 ms, repeated forever at constant speed. rotateAnimator also
        // marks that the session data has loaded, since pausePlayback returns early while it is
        // null.
        rotateAnimator = ObjectAnimator.ofFloat(musicButton, "rotation", 0, 360);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * Pause path for phone calls. It stops the same things as the pause half of toggleTraining,
     * but it sets isCallPaused and leaves isPlaying true, so the call-idle handler can tell this
     * pause apart from one the user chose. It returns at once before initPlaybackSettings has
     * created rotateAnimator.
     */
    private void pausePlayback() {
        if (null == rotateAnimator) {
            return;
        }
        isCallPaused = true;
        playButton.setImageResource(isFemaleUser() ? R.drawable.female_pause : R.drawable.male_pause);
        rotateAnimator.pause();
        if (isBgMusicOn) {
            voicePlayer.pause();
        }
        TrainPlayer.getInstance().pause();
        if (isDanmakuOpen) {
            danmakuView.pause();
        }
        pauseTimers();
    }

    /**
     * Counterpart of pausePlayback for the end of a call. resumeCycleTimers clears isCallPaused
     * and rebuilds both timers from the voice position, and replayChatThread starts a replay
     * thread that replaces any running one.
     */
    private void resumePlayback() {
        isPlaying = true;
        playButton.setImageResource(isFemaleUser() ? R.drawable.female_play_voice : R.drawable.train_began_began);
        rotateAnimator.resume();
        if (isBgMusicOn) {
            voicePlayer.start();
        }
        TrainPlayer.getInstance().resume();
        if (isDanmakuOpen) {
            danmakuView.resume();
            replayChatThread();
        }
        resumeCycleTimers();
    }

    /**
     * Maps a cycle's fields onto the wave. Voice time is the length of one loop, loop count the
     * number of passes, ripple-surface times the rise or fall length, and max ripple surface is
     * divided by 100 to give the wave height (80 gives 0.8). isAvgSpeed 1 picks the linear
     * rise/fall pair; any other value picks rise, hold, fall.
     */
    private void startCycleAnimation(TrainBeginInfo.CycleListBean trainCycleListBean) {
        int cycleOneSeconds = trainCycleListBean.getVoiceTime();
        int animationLoopCount = trainCycleListBean.getLoopTimes();
        int maxProgressTotalHeight = trainCycleListBean.getMaxRippleSurface();
        int ascendOrDescendTime = trainCycleListBean.getRippleSurfaceTimes();
        float maxWaveHeight = maxProgressTotalHeight / 100.0f;
        waveView.startWave();
        if (1 == trainCycleListBean.getIsAvgSpeed()) {
            startAvgSpeedWave(ascendOrDescendTime, animationLoopCount, maxWaveHeight, cycleOneSeconds);
        } else {
            startSlowWaveAnimation(ascendOrDescendTime, animationLoopCount, maxWaveHeight, cycleOneSeconds);
        }
    }

    /**
     * Does nothing while background music is off. reset() lets the single MediaPlayer switch to a
     * new URL. prepareAsync returns at once, and the prepared listener set in initMediaPlayer
     * starts playback. An IOException from setDataSource is only printed, which leaves the music
     * silent.
     */
    private void playBgMusic() {
        if (isBgMusicOn) {
            initMediaPlayer();
            try {
                voicePlayer.reset();
                voicePlayer.setDataSource(getPageContext(), Uri.parse(bgMusicUrl));
                voicePlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the play listener before starting the download, so that a successful download can
     * start playback and reach onPlayStart. Download progress and completion are posted as
     * LoadStatusEvents, which receiveSticky turns into the loading dialog on the main thread.
     */
    private void loadTeacherVoice() {
        TrainPlayer.getInstance().setOnPlayListener(new TrainPlayer.OnPlayListener() {
            @Override
            public void onPlayComplete() {
                // The end of the voice track ends the session. It opens the end page with the log
                // and section ids, removes the floating window, stops the timers and closes this
                // screen.
                Intent intent = new Intent(UserBeganTrainActivityBackUp2.this.getPageContext(), UserTrainEndActivity.class);
                intent.putExtra("logID", trainBeginInfo.getLogID() + "");
                intent.putExtra("sectionID", sectionId);
                startActivity(intent);
                if (null != FloatingManager.get()) {
                    FloatingManager.get().remove();
                }
                // Wave animators still running check vibrator for null, so clearing it stops them
                // from vibrating after the session has ended.
                vibrator = null;
                cancelTimers();
                finish();
            }

            @Override
            public void onPlayStart() {
                // 播放背景音乐
                playBgMusic();
                // Cycles start only when the voice starts, so the cycle timers and the voice
                // position share the same starting point.
                startCycles();
            }
        });
        TrainPlayer.getInstance().downloadVoice(trainBeginInfo.getVoiceMusicUrl(), new DownloadListener() {
            @Override
            public void onFailed(String message) {
                // A complete event is posted on failure too, so the loading dialog is dismissed.
                // The local file at the voice's path is then deleted, so a later attempt does not
                // pick it up.
                EventBus.getDefault().post(new LoadStatusEvent(true));
                TipUtils.getInstance().showToast(getPageContext(), R.string.train_voice_download_failure);
                // 如果下载失败，删除语音
                DeviceUtils.deleteFile(TrainPlayer.getLocalPath(trainBeginInfo.getVoiceMusicUrl()));
            }

            @Override
            public void onProgress(int progress) {
                EventBus.getDefault().post(new LoadStatusEvent(progress, false));
            }

            @Override
            public void onSuccess() {
                // Playback is skipped if the screen is already closing, but the complete event is
                // still posted to close the dialog.
                if (!isFinishing()) {
                    TrainPlayer.getInstance().play(TrainPlayer.getLocalPath(trainBeginInfo.getVoiceMusicUrl()));
                }
                EventBus.getDefault().post(new LoadStatusEvent(true));
            }
        });

    }

    /**
     * Example: cycles of 3000 × 4 and 5000 × 2 add 12000 + 10000 = 22000 to totalDuration. The
     * first cycle and the per-second progress timer start only when the list has at least one
     * entry.
     */
    private void startCycles() {
        List<TrainBeginInfo.CycleListBean> cycleList = trainBeginInfo.getCycleList();
        for (TrainBeginInfo.CycleListBean cycleBean : cycleList) {
            int likeTimeCount = cycleBean.getLoopTimes();
            int likeTimeSingle = cycleBean.getVoiceTime();
            long duration = likeTimeSingle * likeTimeCount;
            totalDuration += duration;
        }
        if (null != cycleList && cycleList.size() > 0) {
            startCycle();
            startProgressTimer();
        }
    }

    /**
     * Used after a new trainer voice and cycle list come back from the picker. It resets the
     * progress text, the wave and the counters, cancels animators and timers, and restarts
     * rotation, music and chat replay. It then downloads and plays the new voice from the first
     * cycle.
     */
    private void restartTraining() {
        // Zeroed because startCycles adds every cycle's length again once the new voice starts.
        totalDuration = 0;
        isPlaying = true;
        playButton.setImageResource(isFemaleUser() ? R.drawable.female_play_voice : R.drawable.train_began_began);
        progressText.setText("0%");
        timerLeftText.setText("00:00");
        actionDetailText.setText(String.format(getString(R.string.action_details), ""));
        waveView.setWaveHeightPercent(0);
        waveView.resetWave();
        waveLoopCount = 0;
        waveCycleCount = 0;
        cancelWaveAnimators();
        if (null != cycleTask) {
            cycleTask.cancel();
            cycleTask = null;
        }
        if (null != cycleTimer) {
            cycleTimer.cancel();
            cycleTimer = null;
        }
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // 恢复旋转动画
        rotateAnimator.resume();
        // 重启背景音乐
        if (isBgMusicOn) {
            voicePlayer.start();
        }
        if (isDanmakuOpen) {
            danmakuView.resume();
            replayChatThread();
        }
        // Must be 0 before loadTeacherVoice runs, because its onPlayStart leads to startCycle,
        // which reads cycleIndex.
        cycleIndex = 0;
        loadTeacherVoice();
    }

    /**
     * 申请电话相关权限
     */
    private void requestPhonePermissions() {
        // Asks for both phone permissions. The page moves to LOADING whether or not either one was
        // granted.
        PermissionRequest.with(this).permissions(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE).request((allGranted, granted, deniedPermissions) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }

    /**
     * Rebuilds the cycle timer so that the current cycle ends where the voice track says it
     * should. The remaining time is the end of the current cycle (voice time × loop count summed
     * over cycles up to cycleIndex) minus the voice position. Example: cycles 3000 × 4 and 5000 ×
     * 2, cycleIndex 1 and position 15000 give 22000 − 15000 = 7000, so the cycle advances about 7
     * s after resuming.
     */
    private void resumeCycleTimers() {
        isCallPaused = false;
        // The progress timer restarts even after the last cycle, since the voice may still be
        // playing.
        startProgressTimer();
        if (cycleIndex >= trainBeginInfo.getCycleList().size()) {
            return;
        }
        TrainBeginInfo.CycleListBean cycle = trainBeginInfo.getCycleList().get(cycleIndex);
        // 记录重新开始循环的时间
        cycleStartTime = System.currentTimeMillis();
        // 计算当前已播放音频时长
        long sum = TrainPlayer.getInstance().getCurrentPosition();
        long time = 0;
        for (int i = 0; i <= cycleIndex; i++) {
            TrainBeginInfo.CycleListBean beanItem = trainBeginInfo.getCycleList().get(i);
            // 叠加多个循环的时间长度（音频单独时长 * 循环次数）
            time += beanItem.getVoiceTime() * beanItem.getLoopTimes();
        }
        // Clamped to at least 1 because Timer.schedule rejects a period of zero or less. If the
        // voice is already past the cycle's end, the 1 ms period makes the task fire almost at
        // once.
        time = Math.max(time - sum, 1);
        // 每隔一个音频单词创建一个定时器更新副标题
        cycleTimer = new Timer();
        long finalTime = time;
        cycleTask = new TimerTask() {
            @Override
            public void run() {
                // The first run, at delay 0, finds almost no elapsed time and does nothing. The
                // run one period later meets the condition, cancels this task and hands over to
                // the UI thread.
                if (System.currentTimeMillis() - cycleStartTime >= finalTime) {
                    cancel();
                    advanceCycleOnUiThread(this);
                }
            }
        };
        // 整个音频循环次数内 每隔一个循环间歇的时间
        cycleTimer.schedule(cycleTask, 0, finalTime);
        // 波浪动画，根据动画类型执行快慢动画
        if (1 == cycle.getIsHaveAnimation()) {
            if (1 == cycle.getIsAvgSpeed()) {
                // 匀速运动
                AnimatorSet animatorSet = avgRiseAnimatorSet;
                if (null != animatorSet) {
                    animatorSet.resume();
                }
            } else {
                if (null != slowWaveAnimatorSet) {
                    slowWaveAnimatorSet.resume();
                }
            }
        }
    }

    /**
     * Posts the user's chat to the server under a progress dialog. On code 100 the message is
     * added locally as the user's own (isSelf "1") and shown at once in red instead of waiting for
     * the replay loop, but only if the chat list has been loaded. Any other code shows the
     * server's message, and a request error shows the error text.
     */
    private void sendDanmakuChat(String content) {
        TipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("stageTrainChatAdd", ApiRequest.stageTrainChatAdd(UserPrefs.getUserID(getPageContext()), sectionId,
                content, (request, response) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        TipUtils.getInstance().showToastMessage(getPageContext(), response.msg);
                        StageTrainChatInfo bean = new StageTrainChatInfo();
                        bean.setChatContent(content);
                        bean.setUserID(UserPrefs.getUserID(getPageContext()));
                        bean.setIsSelf("1");
                        if (null != chatList) {
                            chatList.add(bean);
                            showDanmaku(content, UserPrefs.getUserID(getPageContext()));
                        }
                    } else {
                        TipUtils.getInstance().showToastMessage(getPageContext(), response.msg);
                    }
                }, (request, error) -> {
                    TipUtils.getInstance().dismissProgressDialog();
                    TipUtils.getInstance().showToastMessage(getPageContext(), error.getMessage());
                }));
    }

    /**
     * Sets the shock icon for the current isShockOn. When isSave is true it also stores the flag
     * as a boolean string; initPlaybackSettings passes false because the value has just been read
     * from preferences.
     */
    private void updateShockIcon(boolean isSave) {
        if (!isShockOn) {
            shockButton.setImageResource(R.drawable.no_train_shock);
        } else {
            shockButton.setImageResource(isFemaleUser() ? R.drawable.female_shock : R.drawable.train_began_shock);
        }
        if (isSave) {
            Map<String, String> map = new HashMap<>();
            map.put(PrefKeys.SHOCK_OPEN, String.valueOf(isShockOn));
            SharedPreferencesUtils.saveValues(getPageContext(), map);
        }
    }

    /**
     * Does nothing while danmaku is closed, and a USER_STATE preference other than "0" blocks
     * sending. For user_sex "0", the input dialog opens unless all three stage-day preferences are
     * "0". For any other sex value, it opens unless girls_day is "0". The blocked cases show a
     * toast instead.
     */
    private void onDanmakuTalkClick() {
        if (isDanmakuOpen) {
            if (!"0".equals(SharedPreferencesUtils.getValue(getPageContext(), PrefKeys.USER_STATE))) {
                TipUtils.getInstance().showToast(getPageContext(), R.string.user_disable);
                return;
            }
            if ("0".equals(SharedPreferencesUtils.getValue(getPageContext(), "user_sex"))) {
                if ("0".equals(SharedPreferencesUtils.getValue(getPageContext(), "basicstage_day"))
                        && "0".equals(SharedPreferencesUtils.getValue(getPageContext(), "promotion_day"))
                        && "0".equals(SharedPreferencesUtils.getValue(getPageContext(), "strengthening_day"))) {
                    TipUtils.getInstance().showToast(getPageContext(), R.string.member_danmaaku);
                } else {
                    // The input dialog is built once and reused; its send handler dismisses it
                    // before posting the chat.
                    if (null == danmakuInputDialog) {
                        danmakuInputDialog = new DanmakuInputDialog(getPageContext(), new DanmakuInputDialog.OnSendListener() {
                            @Override
                            public void onSend(String content) {
                                if (null != danmakuInputDialog) {
                                    danmakuInputDialog.dismiss();
                                }
                                sendDanmakuChat(content);
                            }
                        });
                    }
                    danmakuInputDialog.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
                }
                return;
            }
            if ("0".equals(SharedPreferencesUtils.getValue(getPageContext(), "girls_day"))) {
                TipUtils.getInstance().showToast(getPageContext(), R.string.member_danmaaku);
            } else {
                if (null == danmakuInputDialog) {
                    danmakuInputDialog = new DanmakuInputDialog(getPageContext(), new DanmakuInputDialog.OnSendListener() {
                        @Override
                        public void onSend(String content) {
                            if (null != danmakuInputDialog) {
                                danmakuInputDialog.dismiss();
                            }
                            sendDanmakuChat(content);
                        }
                    });
                }
                danmakuInputDialog.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Passes completed by the rise-hold-fall set in the current cycle; reset whenever a new set is
     * built.
     */
    int waveCycleCount = 0;

    /**
     * One pass rises for ascendOrDescendTime, holds for voice time minus twice that, then falls
     * for ascendOrDescendTime, so a pass lasts exactly one voice time. Example: voice time 6000
     * and ascend 1500 give 1500 + 3000 + 1500. Voice time must be at least twice
     * ascendOrDescendTime, because Animator.setDuration throws on a negative length.
     */
    private void startSlowWaveAnimation(int ascendOrDescendTime, int animationLoopCount, float waveEndPercent, long cycleOneSeconds) {
        waveCycleCount = 0;
        slowRiseAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", 0f, waveEndPercent);
        slowRiseAnimator.setDuration(ascendOrDescendTime);
        slowRiseAnimator.setRepeatCount(0);
        // Each rise vibrates for 100 ms when shock is on and shows the cycle's rise word; the fall
        // listener does the same with the decline word.
        slowRiseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (vibrator != null && isShockOn) {
                    DeviceUtils.vibrate(vibrator, 100);
                }
                actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getWordContent()));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });
        holdAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", waveEndPercent, waveEndPercent);
        holdAnimator.setDuration(cycleOneSeconds - (2 * ascendOrDescendTime));
        holdAnimator.setRepeatCount(0);
        waveFallAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", waveEndPercent, 0f);
        waveFallAnimator.setDuration(ascendOrDescendTime);
        waveFallAnimator.setRepeatCount(0);
        waveFallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (vibrator != null && isShockOn) {
                    DeviceUtils.vibrate(vibrator, 100);
                }
                actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getDeclineWordContent()));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });
        // The three animators run one after another. The listener below restarts the set until
        // animationLoopCount passes are done.
        slowWaveAnimatorSet = new AnimatorSet();
        slowWaveAnimatorSet.playSequentially(slowRiseAnimator, holdAnimator, waveFallAnimator);
        slowWaveAnimatorSet.start();
        slowWaveAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                waveCycleCount++;
                if (waveCycleCount < animationLoopCount) {
                    // cancel() also delivers onAnimationEnd. This identity check keeps a set that
                    // cancelWaveAnimators has already cancelled and detached from starting again.
                    if (animation == slowWaveAnimatorSet) {
                        slowWaveAnimatorSet.start();
                    }
                } else if (animation == slowWaveAnimatorSet) {
                    // After the last pass the set is dropped, so pause and resume no longer touch
                    // it.
                    slowWaveAnimatorSet.cancel();
                    slowWaveAnimatorSet = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Runs on the UI thread after task has cancelled itself: moves to the next cycle unless task
     * was replaced in the meantime.
     */
    private void advanceCycleOnUiThread(TimerTask task) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pauseTimers, cancelTimers and restartTraining set cycleTask to null or to a new
                // task. A run already queued by an old task is therefore ignored here instead of
                // skipping a cycle.
                if (task != cycleTask) {
                    return;
                }
                cycleTimer.cancel();
                // No cycle follows the last one; the session ends through the voice track's
                // completion instead.
                cycleIndex++;
                if (cycleIndex < trainBeginInfo.getCycleList().size()) {
                    startCycle();
                }
            }
        });
    }

    /**
     * Starts the cycle at cycleIndex. It sets the wave colours, starts a timer for the cycle's
     * full length (voice time × loop count), and either starts the wave animation or flattens the
     * wave and shows the word. Colour type 1 is the only type with a female variant. Types 2 and 3
     * change colours only for other users, and any other type keeps the previous colours.
     */
    private void startCycle() {
        // 单个音频执行
        TrainBeginInfo.CycleListBean bean = trainBeginInfo.getCycleList().get(cycleIndex);
        currentCycle = bean;
        int colorType = currentCycle.getColourType();
        LogUtils.i("UserBeganTrainActivity", "startAnimTimer===colourType====" + colorType);
        if (isFemaleUser()) {
            if (colorType == 1) {
                // 女性的波浪颜色
                waveView.setWave1Color(Color.parseColor("#40D176C1"));
                waveView.setWave2Color(Color.parseColor("#40D176C1"));
                waveView.setmWaveViewBgColor(Color.parseColor("#40D176C1"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.female_water_bg));
            }
        } else {
            //  男性波浪的颜色
            if (colorType == 1) {
                waveView.setWave1Color(Color.parseColor("#404388ff"));
                waveView.setWave2Color(Color.parseColor("#404388ff"));
                waveView.setmWaveViewBgColor(Color.parseColor("#404388ff"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.water_bg));
            } else if (colorType == 2) {
                waveView.setWave1Color(Color.parseColor("#4043d5ff"));
                waveView.setWave2Color(Color.parseColor("#4043d5ff"));
                waveView.setmWaveViewBgColor(Color.parseColor("#4043d5ff"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.water_bg_two_man));
            } else if (colorType == 3) {
                waveView.setWave1Color(Color.parseColor("#4031e6fb"));
                waveView.setWave2Color(Color.parseColor("#4031e6fb"));
                waveView.setmWaveViewBgColor(Color.parseColor("#4031e6fb"));
                waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.waterbg_three_man));
            }
        }
        // 每隔一个音频单词创建一个定时器更新副标题
        cycleStartTime = System.currentTimeMillis();
        // 当前循环的总时长
        long time = bean.getVoiceTime() * bean.getLoopTimes();
        cycleTimer = new Timer();
        cycleTask = new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - cycleStartTime >= time) {
                    cancel();
                    advanceCycleOnUiThread(this);
                }
            }
        };
        // 整个音频循环次数内 每隔一个循环间歇的时间
        cycleTimer.schedule(cycleTask, 0, time);
        // 波浪动画，根据动画类型执行快慢动画
        if (1 == bean.getIsHaveAnimation()) {
            startCycleAnimation(bean);
        } else {
            // 如果无动画，投射到这个单词的时候，停止波浪
            cancelWaveAnimators();
            actionDetailText.setText(String.format(getString(R.string.action_details), bean.getWordContent()));
        }
    }

    /**
     * Every second, on the UI thread, shows the voice position as a percent of totalDuration and
     * the time left through CommonUtils.formatTime. The ratio is rounded to two decimals with
     * Locale.ROOT, so the decimal separator is always a dot and parseFloat can read it.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String totalTimeSecond = String.valueOf(totalDuration);
                        float sum = TrainPlayer.getInstance().getCurrentPosition();
                        float aFloat = Float.parseFloat(totalTimeSecond);
                        float progressper = sum / aFloat;
                        String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(progressper);
                        String valueOf = String.valueOf(Float.parseFloat(format) * 100);

                        String substring = null;
                        // The percent text is cut by its length. A ratio of 0.25 becomes "25.0"
                        // (length 4) and shows 25%. A ratio of 0.05 gives "5.0" (length 3) and
                        // shows 5%. A ratio of 1.00 gives "100.0" (length 5) and shows 100%. Any
                        // other length leaves the previous text.
                        if (valueOf.length() == 3) {
                            substring = valueOf.substring(0, 1);
                            progressText.setText(substring + "%");
                        } else if (valueOf.length() == 4) {
                            substring = valueOf.substring(0, 2);
                            progressText.setText(substring + "%");
                        } else if (valueOf.length() == 5) {
                            progressText.setText("100%");
                        }

                        // Time left is totalDuration minus the voice position, in the same unit.
                        long surplusTime = totalDuration - TrainPlayer.getInstance().getCurrentPosition();
                        timerLeftText.setText(CommonUtils.formatTime(surplusTime));

                    }
                });
            }
        };
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * Flattens the wave and cancels whichever animator set exists. Each field is nulled before
     * cancel(), so the set's own end listener, which cancel() runs on a started set, fails its
     * identity check and does not start the set again.
     */
    private void cancelWaveAnimators() {
        waveView.setWaveHeightPercent(0);
        AnimatorSet avg = avgRiseAnimatorSet;
        if (null != avg) {
            avgRiseAnimatorSet = null;
            if (avg.isStarted()) {
                avg.cancel();
            }
        }
        AnimatorSet slow = slowWaveAnimatorSet;
        if (null != slow) {
            slowWaveAnimatorSet = null;
            if (slow.isStarted()) {
                slow.cancel();
            }
        }
    }

    /**
     * Pauses only the animator set that matches the current cycle's animation type, then cancels
     * and nulls both timers and tasks. Nulling cycleTask makes any advance already queued by the
     * old task do nothing. After the last cycle, cycleIndex equals the list size and no animator
     * is touched.
     */
    private void pauseTimers() {
        TrainBeginInfo.CycleListBean cycle = cycleIndex < trainBeginInfo.getCycleList().size() ? trainBeginInfo.getCycleList().get(cycleIndex) : null;
        if (null != cycle && 1 == cycle.getIsHaveAnimation()) {
            if (1 == cycle.getIsAvgSpeed()) {
                // 如果为匀速动画
                AnimatorSet animatorSet = avgRiseAnimatorSet;
                if (null != animatorSet) {
                    if (animatorSet.isStarted()) {
                        avgRiseAnimatorSet.pause();
                    }
                }
            } else {
                if (null != slowWaveAnimatorSet) {
                    if (slowWaveAnimatorSet.isStarted()) {
                        slowWaveAnimatorSet.pause();
                    }
                }
            }
        }

        if (null != cycleTask) {
            cycleTask.cancel();
            cycleTask = null;
        }
        if (null != cycleTimer) {
            cycleTimer.cancel();
            cycleTimer = null;
        }
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Mutes and unmutes through volume rather than pausing, so the voice position and cycle timing
     * keep running. The music player is only touched while background music is on.
     */
    private void toggleVoice() {
        if (isVoiceOn) {
            isVoiceOn = false;
            TrainPlayer.getInstance().setVolume(0, 0);
            if (isBgMusicOn) {
                voicePlayer.setVolume(0, 0);
            }
            voiceButton.setImageResource(R.drawable.no_train_voice);
        } else {
            isVoiceOn = true;
            if (isBgMusicOn) {
                voicePlayer.setVolume(1.0f, 1.0f);
            }
            TrainPlayer.getInstance().setVolume(1.0f, 1.0f);
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {
                voiceButton.setImageResource(R.drawable.female_train_voice);
            } else {
                voiceButton.setImageResource(R.drawable.train_began_voice);
            }
        }
    }

    /**
     * Creates a type-1 danmaku at 13sp, red for the current user's messages and white for others,
     * timed at the view's current time so it appears immediately. The replay thread calls this
     * too. The view is read into a local because onDestroy may null the field; in that case the
     * item is dropped.
     */
    private void showDanmaku(String content, String userID) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        danmaku.text = content;
        danmaku.textSize = DensityUtils.sp2px(getPageContext(), 13);
        if (userID.equals(UserPrefs.getUserID(getPageContext()))) {
            danmaku.textColor = Color.RED;
        } else {
            danmaku.textColor = Color.WHITE;
        }
        DanmakuView view = danmakuView;
        if (null != view) {
            danmaku.setTime(view.getCurrentTime());
            view.addDanmaku(danmaku);
        }
    }

    /**
     * Wraps the inflated view in a 60dp square floating layout pinned to the left middle of the
     * screen, hands it to the FloatingManager and shows it. It then finishes the stage list screen
     * if that screen's static instance is set.
     */
    private void showFloatingWindow() {
        View floatView = View.inflate(getPageContext(), R.layout.include_floating_view, null);
        FloatingLayout floatingIcon = new FloatingLayout(getPageContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(getPageContext(), 60), DensityUtils.dip2px(getPageContext(), 60));
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutParams.bottomMargin = DensityUtils.dip2px(getPageContext(), 90);
        floatingIcon.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DensityUtils.dip2px(getPageContext(), 60), DensityUtils.dip2px(getPageContext(), 60));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutParams.bottomMargin = DensityUtils.dip2px(getPageContext(), 90);
        floatView.setLayoutParams(layoutParams2);
        floatingIcon.addView(floatView);
        // 显示悬浮窗
        FloatingManager manager = FloatingManager.get();
        manager.setView(floatingIcon);
        manager.show();
        if (null != UserTrainStageActivity.instance) {
            UserTrainStageActivity.instance.finish();
        }

    }

    /**
     * The user's play/pause switch. Pausing stops rotation, music, voice and danmaku, then calls
     * pauseTimers; isPlaying false also ends the chat replay loop. Resuming restarts them all, and
     * resumeCycleTimers rebuilds the timers from the voice position.
     */
    private void toggleTraining() {
        if (isPlaying) {
            isPlaying = false;
            playButton.setImageResource(isFemaleUser() ? R.drawable.female_pause : R.drawable.male_pause);
            // 旋转
            rotateAnimator.pause();
            if (isBgMusicOn) {
                voicePlayer.pause();
            }
            // 轮播音
            TrainPlayer.getInstance().pause();
            if (isDanmakuOpen) {
                danmakuView.pause();
            }
            // 取消timer
            pauseTimers();
        } else {
            isPlaying = true;
            playButton.setImageResource(isFemaleUser() ? R.drawable.female_play_voice : R.drawable.train_began_began);
            rotateAnimator.resume();
            if (isBgMusicOn) {
                voicePlayer.start();
            }
            // 轮播音
            TrainPlayer.getInstance().resume();
            if (isDanmakuOpen) {
                danmakuView.resume();
                replayChatThread();
            }
            resumeCycleTimers();
        }
    }

    /**
     * Runs once the session data has loaded. Preferences are read with empty defaults: an empty
     * flag counts as off for music, danmaku and shock, and an empty music id or URL falls back to
     * the session's own. Rotation must start here before any pause can happen, because
     * pausePlayback uses rotateAnimator to tell whether loading has finished.
     */
    private void initPlaybackSettings() {
        // 设置标题
        topViewManager().titleTextView().setText(trainBeginInfo.getSectionName());
        // 读取本地保存的播放设置
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.BG_MUSIC_ID, "");
        map.put(PrefKeys.BG_MUSIC_URL, "");
        map.put(PrefKeys.BG_MUSIC_OPEN, "");
        map.put(PrefKeys.DANMAKU_OPEN, "");
        map.put(PrefKeys.SHOCK_OPEN, "");
        SharedPreferencesUtils.loadValues(getPageContext(), map);

        isBgMusicOn = TextUtils.isEmpty(map.get(PrefKeys.BG_MUSIC_OPEN)) ? false : Boolean.parseBoolean(map.get(PrefKeys.BG_MUSIC_OPEN));
        bgMusicId = TextUtils.isEmpty(map.get(PrefKeys.BG_MUSIC_ID)) ? trainBeginInfo.getMusicID() + "" : map.get(PrefKeys.BG_MUSIC_ID);
        bgMusicUrl = TextUtils.isEmpty(map.get(PrefKeys.BG_MUSIC_URL)) ? trainBeginInfo.getMusicURL() + "" : map.get(PrefKeys.BG_MUSIC_URL);
        isDanmakuOpen = TextUtils.isEmpty(map.get(PrefKeys.DANMAKU_OPEN)) ? false : Boolean.parseBoolean(map.get(PrefKeys.DANMAKU_OPEN));
        isShockOn = TextUtils.isEmpty(map.get(PrefKeys.SHOCK_OPEN)) ? false : Boolean.parseBoolean(map.get(PrefKeys.SHOCK_OPEN));

        startMusicRotation();
        updateShockIcon(false);
        loadTeacherVoice();
    }

    /**
     * Cancels and nulls both timers and tasks without touching animators. Used on every path that
     * leaves the screen.
     */
    private void cancelTimers() {
        if (null != cycleTask) {
            cycleTask.cancel();
            cycleTask = null;
        }
        if (null != cycleTimer) {
            cycleTimer.cancel();
            cycleTimer = null;
        }
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Applies a toggled danmaku switch to the view, the control icon and the talk button's ability
     * to react, then saves the flag. Opening also starts a new replay thread. Closing needs no
     * thread handling because replay loops check isDanmakuOpen.
     */
    private void updateDanmakuVisibility() {
        // 根据当前弹幕开关状态显示或隐藏弹幕，并保存到本地
        if (isDanmakuOpen) {
            danmakuView.show();
            replayChatThread();
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {
                danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.female_open_danmaku), null);
            } else {
                danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.open_danmaku), null);
            }
            danmakuTalkText.setFocusable(true);
            danmakuTalkText.setClickable(true);
        } else {
            danmakuView.hide();
            danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.close_danmaku), null);
            danmakuTalkText.setFocusable(false);
            danmakuTalkText.setClickable(false);
        }
        LogUtils.i("UserBeganTrai--settingSave", "isOpenDanmaaku==" + isDanmakuOpen);
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.DANMAKU_OPEN, String.valueOf(isDanmakuOpen));
        SharedPreferencesUtils.saveValues(getPageContext(), map);
    }

    /**
     * 隐藏加载动画弹窗
     */
    private void dismissLoadingDialog() {
        if (!isFinishing()) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingAnimation.cancel();
                loadingAnimation = null;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Loads the spinner animation with linear timing and attaches it to the dialog's image. It is
     * kept in loadingAnimation so that dismissLoadingDialog can cancel it.
     */
    private void startLoadingAnimation(ImageView imageView) {
        loadingAnimation = AnimationUtils.loadAnimation(getPageContext(), R.anim.anim_userbegantrain);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.start();
        imageView.setAnimation(loadingAnimation);
    }

    /**
     * Each call starts a new thread, which replaces any earlier one. It shows every chat in turn, 500 ms apart, and repeats until
     * danmaku is closed, playback is toggled off, or the list is null or empty. onDestroy clears
     * isDanmakuOpen to end these loops.
     */
    private void replayChatThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (chatReplayThread == Thread.currentThread() && isDanmakuOpen && isPlaying && chatList != null && chatList.size() > 0) {
                    for (int i = 0; chatReplayThread == Thread.currentThread() && isDanmakuOpen && isPlaying && i < chatList.size(); i++) {
                        showDanmaku(chatList.get(i).getChatContent(), chatList.get(i).getUserID());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The field is set before start(), so the new thread's first check already finds itself
        // current and any older thread's next check fails.
        chatReplayThread = thread;
        thread.start();
    }

    /**
     * Code 100 stores the server's list and code 101 uses an empty list; both then set up the
     * danmaku view. Any other code leaves chatList null and the view unprepared, and a request
     * error marks the page as failed.
     */
    private void loadChatList() {
        addRequestCallToMap("stagetrainchatlist", ApiRequest.stageTrainChatList(sectionId, (request, response) -> {
            switch (response.code) {
                case 100:
                    chatList = (List<StageTrainChatInfo>) response.object;
                    initDanmaku();
                    break;
                case 101:
                    chatList = new ArrayList<>();
                    initDanmaku();
                    break;
                default:
                    break;
            }
        }, (request, error) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

    }

    /**
     * Prepares the danmaku view once the chat list is known. The parser yields an empty list, so
     * every item comes from showDanmaku at run time. The context must be built before prepare(),
     * and the prepared callback starts the view and a replay thread.
     */
    private void initDanmaku() {
        // 设置弹幕风格
        if (isDanmakuOpen) {
            if (isFemaleUser()) {
                danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.female_open_danmaku), null);
            } else {
                danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.open_danmaku), null);
            }
            danmakuTalkText.setFocusable(true);
            danmakuTalkText.setClickable(true);
        } else {
            danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.close_danmaku), null);
            danmakuTalkText.setFocusable(false);
            danmakuTalkText.setClickable(false);
        }

        danmakuParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                danmakuRenderer = new Danmakus();
                return danmakuRenderer;
            }
        };
        danmakuMaxLinesMap = new HashMap<>();
        danmakuMaxLinesMap.put(1, 2);
        danmakuDuplicateMap = new HashMap<>();
        danmakuDuplicateMap.put(1, true);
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

            @Override
            public void prepared() {
                danmakuView.start();
                replayChatThread();
            }
        });
        danmakuContext = DanmakuContext.create();
        // 设置弹幕的最大显示行数并限制滚动弹幕显示的区域
        danmakuContext.setScrollSpeedFactor(1.2f);
        // RoundedDanmakuDrawer draws the rounded backgrounds, and the proxy drops spanned text
        // when items are released.
        danmakuContext.setCacheStuffer(new RoundedDanmakuDrawer(getPageContext()), danmakuSpannedFilter);
        danmakuContext.preventOverlapping(danmakuDuplicateMap);
        danmakuContext.setMaximumLines(danmakuMaxLinesMap);

        danmakuView.prepare(danmakuParser, danmakuContext);
        if (isDanmakuOpen) {
            danmakuView.show();
        }
    }

    private void bindClickListeners() {
        musicButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        shockButton.setOnClickListener(this);
        danmakuControlText.setOnClickListener(this);
        danmakuTalkText.setOnClickListener(this);
    }

    /**
     * Registers the call receiver for outgoing calls and the user_change_trainerteacher action. It
     * also subscribes to EventBus for download progress and watches the process lifecycle for the
     * app going to the background. onDestroy undoes all three.
     */
    private void initReceiversAndBus() {
        // 获取系统震动服务
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        callReceiver = new CallStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction("user_change_trainerteacher");
        registerReceiver(callReceiver, intentFilter);
        // 注册EventBus用以接收加载播放状态变化
        EventBus.getDefault().register(this);

        lifecycleChecker = new LifecycleChecker();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleChecker);
    }

    /**
     * Inflates the screen into the base container and applies the male or female icons,
     * backgrounds and wave colours. startCycle later repaints the wave according to each cycle's
     * colour type.
     */
    private void initViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_train_began, null);
        getContainerView().addView(view);
        danmakuView = (DanmakuView) view.findViewById(R.id.dv_train_began);
        waveView = (WaveViewBySelf) view.findViewById(R.id.wv_train_began);
        waveAnimView = (ImageView) view.findViewById(R.id.waveWai_anim_begin);
        startWaveImageAnimation();
        waveView.startWave();
        progressText = (TextView) view.findViewById(R.id.iv_play_progress);
        musicButton = (ImageView) view.findViewById(R.id.iv_train_began_music);
        actionDetailText = (TextView) view.findViewById(R.id.tv_train_began_action_detail);
        voiceButton = (ImageView) view.findViewById(R.id.iv_train_began_voice);
        playButton = (ImageView) view.findViewById(R.id.iv_train_began_began);
        shockButton = (ImageView) view.findViewById(R.id.iv_train_began_shock);
        danmakuTalkText = (TextView) view.findViewById(R.id.tv_danmaku_talk);
        danmakuControlText = (TextView) view.findViewById(R.id.tv_danmaku_control);
        timerLeftText = (TextView) view.findViewById(R.id.timerleftTv);
        if (!isFemaleUser()) {
            // 男性
            musicButton.setImageResource(R.drawable.train_began_music);
            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.water_bg));
            playButton.setImageResource(R.drawable.train_began_began);
            danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.open_danmaku), null);
            shockButton.setImageResource(R.drawable.train_began_shock);
            voiceButton.setImageResource(R.drawable.train_began_voice);
            waveView.setmWaveViewBgColor(Color.parseColor("#404388ff"));
            waveView.setWave1Color(Color.parseColor("#404388ff"));
            waveView.setWave2Color(Color.parseColor("#404388ff"));
        } else {
            musicButton.setImageResource(R.drawable.train_began_female_music);
            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.female_water_bg));
            playButton.setImageResource(R.drawable.female_play_voice);
            danmakuControlText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.female_open_danmaku), null);
            shockButton.setImageResource(R.drawable.female_shock);
            voiceButton.setImageResource(R.drawable.female_train_voice);
            waveView.setWave1Color(Color.parseColor("#40D176C1"));
            waveView.setWave2Color(Color.parseColor("#40D176C1"));
            waveView.setmWaveViewBgColor(Color.parseColor("#40D176C1"));
        }
    }

    /**
     * Creates the music player only once but reattaches its listeners on each call. The prepared
     * listener starts playback. The first completion restarts the track and turns on looping, so
     * later ends repeat it without a callback.
     */
    private void initMediaPlayer() {
        if (null == voicePlayer) {
            voicePlayer = new MediaPlayer();
        }
        voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                voicePlayer.start();
            }
        });
        voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    /**
     * A stored sex of "1" selects the female icons and colours; every other value, including null,
     * gets the male set.
     */
    private boolean isFemaleUser() {
        return "1".equals(UserPrefs.getUserSex(getPageContext()));
    }

    /**
     * Spins the ring image around the wave with the same animation resource as the loading dialog.
     * The local variable shadows the field, so dismissLoadingDialog never cancels this animation.
     */
    public void startWaveImageAnimation() {
        Animation loadingAnimation = AnimationUtils.loadAnimation(UserBeganTrainActivityBackUp2.this, R.anim.anim_userbegantrain);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.start();
        waveAnimView.setAnimation(loadingAnimation);
    }

    /**
     * Passes completed by the linear rise/fall set in the current cycle.
     */
    int waveLoopCount = 0;

    /**
     * One pass rises linearly for ascendOrDescendTime − 500, waits 500 as the fall's start delay,
     * then falls for ascendOrDescendTime − 700. Example: 2000 gives 1500 + 500 + 1300 = 3300.
     * ascendOrDescendTime must be at least 700, or setDuration throws on the negative length.
     */
    public void startAvgSpeedWave(int ascendOrDescendTime, int animationLoopCount, float waveEndPercent, int cycleOneSeconds) {
        waveLoopCount = 0;
        avgRiseAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", 0f, waveEndPercent);
        avgRiseAnimator.setDuration(ascendOrDescendTime - 500);
        avgRiseAnimator.setRepeatCount(0);
        avgRiseAnimator.setStartDelay(0);
        avgRiseAnimator.setInterpolator(new LinearInterpolator());
        avgRiseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (vibrator != null && isShockOn) {
                    DeviceUtils.vibrate(vibrator, 100);
                }
                actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getWordContent()));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });
        avgFallAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", waveEndPercent, 0f);
        avgFallAnimator.setDuration(ascendOrDescendTime - 700);
        avgFallAnimator.setStartDelay(500);
        avgFallAnimator.setRepeatCount(0);
        avgFallAnimator.setInterpolator(new LinearInterpolator());
        avgFallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (vibrator != null && isShockOn) {
                    DeviceUtils.vibrate(vibrator, 100);
                }
                actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getDeclineWordContent()));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });
        avgRiseAnimatorSet = new AnimatorSet();
        avgRiseAnimatorSet.playSequentially(avgRiseAnimator, avgFallAnimator);
        avgRiseAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                waveLoopCount++;
                if (waveLoopCount < animationLoopCount) {
                    // 计算延时时间=每次循环
                    long nowPlaySecond = TrainPlayer.getInstance().getCurrentPosition();
                    // Delays the next pass so it starts where the voice reaches this cycle's next
                    // loop. The target is the earlier cycles' total plus voice time × passes done;
                    // the delay is that target minus the voice position, floored at 0. Example:
                    // earlier cycles 12000, voice time 5000, one pass done and position 16200 give
                    // 17000 − 16200 = 800.
                    long cycleTime = 0;
                    if (cycleIndex > 0) {
                        for (int i = 0; i < cycleIndex; i++) {
                            TrainBeginInfo.CycleListBean beanItem = trainBeginInfo.getCycleList().get(i);
                            // 叠加多个循环的时间长度（音频单独时长 * 循环次数）
                            cycleTime += beanItem.getVoiceTime() * beanItem.getLoopTimes();
                        }
                    }
                    // 每次循环的时长 + 此次应该开始播放的小循环时间
                    cycleTime = cycleTime + (cycleOneSeconds * waveLoopCount);
                    cycleTime = cycleTime - nowPlaySecond;
                    if (animation == avgRiseAnimatorSet) {
                        // The start delay stays set on the set, but every pass recomputes it
                        // before starting.
                        avgRiseAnimatorSet.setStartDelay(cycleTime > 0 ? cycleTime : 0);
                        avgRiseAnimatorSet.start();
                    }
                } else if (animation == avgRiseAnimatorSet) {
                    avgRiseAnimatorSet.cancel();
                    avgRiseAnimatorSet = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        avgRiseAnimatorSet.start();
    }

    /**
     * Draws each danmaku as spanned text over a filled rounded bar in the danmaku colour.
     */
    public static class RoundedDanmakuDrawer extends SpannedCacheStuffer {
        Paint fillPaint = new Paint();
        Context context;

        public RoundedDanmakuDrawer(Context context) {
            this.context = context;
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Padding is set before super.measure, so the measured paint width and height include
            // 10dp around the text, which drawBackground then fills.
            danmaku.padding = (float) DensityUtils.dip2px(context, 10);
            super.measure(danmaku, paint, fromWorkerThread);
        }

        /**
         * 绘制弹幕的圆角背景
         */
        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(context.getResources().getColor(R.color.danmaku));
            // setAlpha after setColor replaces the colour resource's own alpha with 250 of 255.
            fillPaint.setAlpha(250);
            fillPaint.setAntiAlias(true);
            // The bar spans the full measured width, is inset 5dp from the top and bottom of the
            // measured area, and uses a 90dp corner radius.
            canvas.drawRoundRect(new RectF(left,
                            top + DensityUtils.dip2px(context, 5),
                            left + danmaku.paintWidth,
                            top + danmaku.paintHeight - DensityUtils.dip2px(context, 5)),
                    DensityUtils.dip2px(context, 90),
                    DensityUtils.dip2px(context, 90),
                    fillPaint);
            canvas.save();
            canvas.restore();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including from back, the top-bar back and the voice's completion, uses
        // this screen's exit animation.
        overridePendingTransition(0, R.anim.anim_strainbegan_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply that carries data is treated as the picker's reply; the request code
        // is not compared.
        if (resultCode == Activity.RESULT_OK && null != data) {
            isBgMusicOn = data.getBooleanExtra("isOpenBgMusic", false);
            bgMusicId = data.getStringExtra("isUsedBgMusicID");
            bgMusicUrl = data.getStringExtra("usedMusicUrl");
            // Turning music on plays the chosen URL through playBgMusic, and turning it off stops
            // the player if one exists. Unless the reply came from the trainer-voice flow,
            // toggleTraining then flips the play state again, which resumes playback that onClick
            // paused before opening the picker.
            if (isBgMusicOn) {
                // 重新播放背景音乐
                playBgMusic();
            } else {
                // 停止播放音乐
                if (null != voicePlayer) {
                    voicePlayer.stop();
                }
            }
            // 不是调整老师的语音，点击音符按钮跳转到该页面
            if (!"YES".equals(data.getStringExtra("fromTrainerVoice"))) {
                // 暂停当前语音
                toggleTraining();
            }
            // Only the music URL and id are written here.
            Map<String, String> config = new HashMap<>();
            config.put(PrefKeys.BG_MUSIC_URL, bgMusicUrl);
            config.put(PrefKeys.BG_MUSIC_ID, bgMusicId);
            SharedPreferencesUtils.saveValues(UserBeganTrainActivityBackUp2.this.getPageContext(), config);

            // Voices switch only when both the new trainer voice id and its URL are non-empty. The
            // cycle list arrives as a Serializable extra and is round-tripped through Gson JSON to
            // rebuild typed CycleListBean objects. restartTraining then plays from the start with
            // the new voice.
            if (!TextUtils.isEmpty(data.getStringExtra("isUsedTeacherVoiceID")) && !TextUtils
                    .isEmpty(data.getStringExtra("usedTeacherVoiceUrl"))) {
                teacherVoiceId = data.getStringExtra("isUsedTeacherVoiceID");
                //用户选择的老师音频地址
                trainBeginInfo.setVoiceMusicUrl(data.getStringExtra("usedTeacherVoiceUrl"));
                trainBeginInfo.setSectionVoiceID(CommonUtils.parseInt(teacherVoiceId, 0));
                //更改后的训练阶段的更改后集合
                List<TrainBeginInfo.CycleListBean> trainCycleListBean = new Gson().fromJson(new Gson().toJson(data
                        .getSerializableExtra("cycleList")), new TypeToken<List<TrainBeginInfo.CycleListBean>>() {
                }.getType());
                trainBeginInfo.setCycleList(trainCycleListBean);
                restartTraining();
            }

        }
    }

    /**
     * Back always asks for confirmation. Only the positive action removes the floating window,
     * stops the timers and finishes.
     */
    @Override
    public void onBackPressed() {
        // 点击返回按钮提示
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string
                .sure_exit_train), (dialog, action) -> {
            dialog.dismiss();
            // 点击确定执行的操作
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                if (null != FloatingManager.get()) {
                    FloatingManager.get().remove();
                }
                cancelTimers();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_danmaku_control:
                isDanmakuOpen = !isDanmakuOpen;
                updateDanmakuVisibility();
                break;
            case R.id.tv_danmaku_talk:
                onDanmakuTalkClick();
                break;
            case R.id.iv_train_began_shock:
                isShockOn = !isShockOn;
                updateShockIcon(true);
                break;
            case R.id.iv_train_began_began:
                toggleTraining();
                break;
            case R.id.iv_train_began_voice:
                toggleVoice();
                break;
            case R.id.iv_train_began_music:
                // Playback is paused while the picker is open, and onActivityResult toggles it
                // back. The picker receives the current music and trainer-voice choices, falling
                // back to the session's music URL when none is stored.
                if (isPlaying) {
                    toggleTraining();
                }
                Intent selectIntent = new Intent(getPageContext(), UserCheckMusicAndTerActivity.class);
                selectIntent.putExtra("sectionID", sectionId);//传到第二个界面
                selectIntent.putExtra("isOpenBgMusic", isBgMusicOn);
                selectIntent.putExtra("isUsedBgMusicID", bgMusicId);
                selectIntent.putExtra("isUsedTeacherVoiceID", trainBeginInfo.getSectionVoiceID() + "");
                selectIntent.putExtra("usedMusicUrl", null == bgMusicUrl || TextUtils.isEmpty(bgMusicUrl) ? trainBeginInfo.getMusicURL() : bgMusicUrl);
                selectIntent.putExtra("usedTeacherVoiceUrl", trainBeginInfo.getVoiceMusicUrl());
                selectIntent.putExtra("timeType", timeType);
                startActivityForResult(selectIntent, 11);
                break;
        }
    }

    /**
     * Styles the top bar and wires the back confirmation and the minimize button, then builds the
     * views and registers receivers and listeners. Finally it asks for phone permissions, whose
     * callback moves the page into LOADING. Session data is fetched in onPageLoad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("UserBeganTrainActivity", "onCreate==");
        sectionId = getIntent().getStringExtra("sectionID");
        timeType = getIntent().getStringExtra("timeType");
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.begin_train_bg));
        topViewManager().backTextView().setOnClickListener((v) -> DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.sure_exit_train),
                (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        if (null != FloatingManager.get()) {
                            FloatingManager.get().remove();
                        }
                        finish();
                        cancelTimers();
                    }
                }));
        topViewManager().setDividerVisibility(View.GONE);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.train_began_small, 0);
        topViewManager().moreTextView().setOnClickListener((v) -> {
            // Nothing to minimise before the train info has loaded.
            if (null == trainBeginInfo) {
                return;
            }
            showFloatingWindow();
            // With the service already bound, the voice position and total length are sent by
            // broadcast. Otherwise the service is bound, and onServiceConnected hands over the
            // same values. Either way MainActivity opens on top without this screen being paused.
            if (null != boundService) {
                Intent broadcast = new Intent("com.service.broadcastreceiver.sendvalue");
                //  向服务传递当前进度
                broadcast.putExtra("currentTime", TrainPlayer.getInstance().getCurrentPosition());
                broadcast.putExtra("totalTime", totalDuration);
                sendBroadcast(broadcast);
            } else {
                Intent intent = new Intent(getPageContext(), BeganTraninServiceSelf.class);
                intent.putExtra("logID", trainBeginInfo.getLogID() + "");
                intent.putExtra("sectionID", sectionId);
                bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
            startActivity(new Intent(getPageContext(), MainActivity.class));
            overridePendingTransition(R.anim.anim_strainbegan_in, R.anim.anim_strainbegan_out);
        });
        initViews();
        initReceiversAndBus();
        bindClickListeners();
        // In the no-data state, a tap on the load view goes back to LOADING to try again.
        loadViewManager().setLoadClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        requestPhonePermissions();
    }

    /**
     * Releases everything the screen started. isDanmakuOpen is cleared so replay threads leave
     * their loops. danmakuView is nulled after release, so a late showDanmaku call from such a
     * thread drops its item.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("UserBeganTrainActivity", "onDestroy==");
        TrainPlayer.getInstance().release();
        isDanmakuOpen = false;
        if (null != danmakuView) {
            danmakuView.release();
            danmakuView = null;
        }
        if (null != voicePlayer) {
            voicePlayer.release();
        }
        // 在不需要使用 Vibrator 的时候取消震动
        if (null != vibrator) {
            vibrator.cancel();
        }
        if (null != vibrator) {
            vibrator = null;
        }
        cancelWaveAnimators();
        cancelTimers();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleChecker);
        // The phone-state listener exists only if the receiver installed it; LISTEN_NONE stops its
        // callbacks.
        if (null != phoneStateListener) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }

        if (null != callReceiver) {
            unregisterReceiver(callReceiver);
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * With the filter from initReceiversAndBus, an outgoing call pauses playback and the
     * user_change_trainerteacher action installs a phone-state listener.
     */
    class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.i("broad", "进入" + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                //表示按了home键,程序到了后台
                //表示按了长按home键,显示最近使用的程序列表
                String reason = intent.getStringExtra("reason");
                LogUtils.i("broad", "reason=" + reason);
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        if (null == FloatingManager.get().getView()) {
                            showFloatingWindow();
                        }
                    } else if (reason.equals("recentapps") || reason.equals("fs_gesture")) {
                        // recentapps:点击显示最近使用界面
                        // fs_gesture:全面屏手势
                        if (null == FloatingManager.get().getView()) {
                            showFloatingWindow();
                        }
                    }
                }
            } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
                //去电 拨打电话时就暂停
                if (isPlaying) {
                    pausePlayback();
                }
            } else {
                //其他：监听3中状态,接听,挂断,响铃
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The listener is created only once; later broadcasts return here.
                if (null != phoneStateListener) {
                    return;
                }
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        switch (state) {
                            case TelephonyManager.CALL_STATE_IDLE:
                                LogUtils.i("phone", "idle--挂断");
                                // Only a pause caused by a call is undone when the line goes idle.
                                // A user pause sets isPlaying to false and stays.
                                if (isPlaying && isCallPaused) {
                                    resumePlayback();
                                }
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                LogUtils.i("phone", "idle--响铃：来电号码");
                                // Ringing and off-hook both pause while playback is on.
                                // pausePlayback keeps isPlaying true so that the idle case can
                                // resume.
                                if (isPlaying) {
                                    pausePlayback();
                                }
                                break;
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                LogUtils.i("phone", "idle--接听");
                                if (isPlaying) {
                                    pausePlayback();
                                }
                                break;
                        }
                    }
                };
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Hands the bound service the total length and current voice position, then starts its timer.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        //  拿到进程绑定的对象
        serviceBinder = (BeganTraninServiceSelf.ServiceBinder) service;
        boundService = serviceBinder.getService();
        // 调用绑定服务里面的方法
        boundService.setCallback(new BeganTraninServiceSelf.TrainServiceCallback() {
        });
        // 传入总时长与当前进度
        serviceBinder.totalTime = totalDuration;
        serviceBinder.currentTime = TrainPlayer.getInstance().getCurrentPosition();
        // 启动
        serviceBinder.startTimer();
    }

    /**
     * Clearing boundService makes the next minimize bind again instead of broadcasting.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        boundService = null;
    }

    /**
     * Creates a training record for this section and time type, and its reply carries the session
     * data. Code 100 stores that data, then sets up playback and loads the chat list; both read
     * trainBeginInfo, so it must be stored first. Code 101 shows the no-data state, and any other
     * code or a request error shows the failed state.
     */
    @Override
    protected void onPageLoad() {
        addRequestCallToMap("userTrainRecordAdd", ApiRequest.userTrainRecordAdd(UserPrefs.getUserID(getPageContext()), sectionId, timeType,
                (request, response) -> {
                    switch (response.code) {
                        case 100:
                            trainBeginInfo = (TrainBeginInfo) response.object;
                            // Seeds the music URL from the session; initPlaybackSettings replaces
                            // it with a stored URL when one exists.
                            bgMusicUrl = trainBeginInfo.getMusicURL();
                            initPlaybackSettings();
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
                }, (request, error) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * EventBus delivers this on the main thread, so the dialog is only touched there, whatever
     * thread the download listener posted from. A complete event closes the loading dialog; any
     * other event updates its percent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSticky(LoadStatusEvent loadEvent) {
        if (loadEvent.isComplete()) {
            dismissLoadingDialog();
        } else {
            showLoadingProgress(loadEvent.getProgress());
        }
    }

    /**
     * 捕捉APP切换到后台的状态,用来实现悬浮窗功能
     */
    public class LifecycleChecker implements LifecycleObserver {
        //当应用程序转移到后台时onStop()会被调用
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppToBackground() {
            // ProcessLifecycleOwner's ON_STOP fires for the whole app rather than this screen, so
            // moving between the app's own screens does not trigger it. A floating window is shown
            // only if none exists and the screen is not closing.
            if (!isFinishing()) {
                if (null == FloatingManager.get().getView()) {
                    showFloatingWindow();
                }
            }
        }
    }
}
