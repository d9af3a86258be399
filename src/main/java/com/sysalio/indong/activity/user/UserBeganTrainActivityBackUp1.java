/*
 * Runs a timed training session. It loads the section's chat lines, then the training info from a
 * local cache or the network, and plays the teacher voice with optional background music. A
 * chronometer turns wall-clock time minus paused spans into elapsed time, a percentage and a
 * remaining time. Each tick walks the cycle list, starts that cycle's wave animation and opens the
 * end screen once the summed cycle time is reached. The call order is onPageLoad, loadTrainInfo,
 * onTrainInfoLoaded, playMedia, then the voice player's prepared callback, which starts the
 * chronometer. A background thread feeds chat lines into the danmaku overlay, and broadcasts, call
 * states and minimising pause, resume or float the session.
 */
package com.sysalio.indong.activity.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.TipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.FormatUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.dialog.DialogUtils;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.constant.PrefKeys;
import com.sysalio.indong.data.ApiRequest;
import com.sysalio.indong.db.TrainDbManager;
import com.sysalio.indong.db.UserTrainList;
import com.sysalio.indong.model.StageTrainChatInfo;
import com.sysalio.indong.model.TrainBeginInfo;
import com.sysalio.indong.popup.DanmakuInputDialog;
import com.sysalio.indong.utils.UserPrefs;
import com.sysalio.indong.view.AnimatorChronometer;
import com.sysalio.indong.view.WaveViewBySelf;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import frame.base.ui.activity.BaseLoadActivity;
import frame.floating.view.FloatingLayout;
import frame.floating.view.FloatingManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Handles its own view clicks and receives text from the danmaku input dialog through onChatSend.
 * It is also the ServiceConnection used when the session is minimised, so this same instance is
 * passed to bindService.
 */
public class UserBeganTrainActivityBackUp1 extends BaseLoadActivity
        implements View.OnClickListener, DanmakuInputDialog.OnChatSendListener, ServiceConnection
{

    /**
     * Read from the "sectionID" extra. It keys the chat request and the train record request, and
     * together with timeType it keys the cached train info row.
     */
    private String sectionId;
    /**
     * Read from the "timeType" extra. With sectionId it selects the cached row in loadTrainInfo,
     * and it is stored back in every row this screen saves.
     */
    private String timeType;

    // UI控件
    private TextView progressText;
    private ImageView waveImage;
    private AnimatorChronometer chronometer;
    /**
     * Its "waveHeightPercent" property is driven by name through ObjectAnimator as a fraction: 0
     * is empty and the cycle's maximum ripple surface divided by 100 is the top.
     */
    private WaveViewBySelf waveView;
    private ImageView musicImage;
    private TextView actionDetailText;
    private ImageView voiceButton;
    private ImageView playButton;
    private ImageView shockButton;
    private TextView danmakuControlView;
    private TextView danmakuTalkView;
    private DanmakuInputDialog talkPopup;
    private TextView timerText;
    private DanmakuView danmakuView;

    // 动画
    private ObjectAnimator riseAnimator, fallAnimator, rotateAnimator;
    /**
     * Set used for cycles whose IsAvgSpeed is not 0. startSimpleRipple replays it from its end
     * listener until the cycle's loop count is used up, and other code nulls it to stop that
     * chain.
     */
    AnimatorSet voiceSetAnimator;
    ObjectAnimator riseAnimator2, fallAnimator2;
    /**
     * Holds the wave at its top height between the rise and the fall in startRippleAnimation.
     */
    ObjectAnimator holdAnimator;

    // API数据
    List<TrainBeginInfo.CycleListBean> cycleList;
    /**
     * Source of the danmaku lines. It stays null when the chat request does not return code 100,
     * and sendChatMessage creates it on demand.
     */
    List<StageTrainChatInfo> chatList;
    /**
     * Set by loadTrainInfo from the cache or the network. Almost every later step reads it, so
     * nothing after onTrainInfoLoaded may run while it is null.
     */
    private TrainBeginInfo trainInfo;

    // 音频
    private MediaPlayer voicePlayer, bgMusicPlayer;
    /**
     * Current teacher voice id, background music id and background music URL. They are handed to
     * the music choice screen and replaced by its result.
     */
    private String voiceId, bgMusicId, musicUrl;

    // 服务
    TrainSystemReceiver receiver;
    /**
     * Created lazily by the receiver on the first broadcast that falls to its last branch, and
     * unregistered in onDestroy.
     */
    PhoneStateListener phoneStateListener;
    LifecycleChecker lifecycleChecker;
    /**
     * Set in onCreate and cleared when the session reaches its total time, so other screens can
     * reach the running session through it.
     */
    public static UserBeganTrainActivityBackUp1 activeInstance;

    // 弹幕配置
    private DanmakuContext danmakuContext;
    /**
     * Parses into an empty collection, so the view starts with no items and every item comes from
     * addDanmakuText.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;

    /**
     * Keyed by danmaku type. Key 1 is the same type code that addDanmakuText passes to
     * createDanmaku, so those items are limited to two lines and, through overlapMap, kept from
     * overlapping.
     */
    private HashMap<Integer, Integer> maxLinesMap;
    private HashMap<Integer, Boolean> overlapMap;


    // 状态变量
    private long pauseTotal = 0;
    /**
     * Wall-clock moment of the current pause, or 0 when not paused. Each resume adds the span to
     * pauseTotal, and once that total is non-zero the tick computes elapsed time from startTime
     * and pauseTotal instead of from the chronometer base.
     */
    private long pauseStart = 0;
    /**
     * Wall-clock start of the session. startChronometerTimer sets it once, and only resetProgress
     * sets it back to 0.
     */
    private long startTime = 0;
    /**
     * Loaded from preferences in onTrainInfoLoaded and flipped by the control view. The feed loop
     * and the pause and resume paths only touch the danmaku view while it is true.
     */
    private boolean danmakuOn = false;
    /**
     * False while the user has paused. The danmaku feed loop also stops as soon as it turns false.
     */
    private boolean playing = true;
    private boolean voiceOn = true;
    private boolean shockOn = true;
    /**
     * True while a cycle's animation set is running. The tick only starts the next animation while
     * it is false.
     */
    private boolean animating = false;
    /**
     * Limits each near-edge pass of the ripple update listeners to one vibration instead of one
     * per frame.
     */
    private boolean vibrated = false;
    private boolean bgMusicOn = true;
    /**
     * onPause pauses media only when this is false. Minimising, going to the background and the
     * home key set it true; opening the music screen and call events set it false.
     */
    private boolean keepMediaPlaying = true;
    /**
     * The feed loop keeps running only while this still points at its own thread, so assigning a
     * new thread stops the older one.
     */
    private volatile Thread danmakuFeedThread;

    private Vibrator vibrator;


    /**
     * Null until the service is bound. The minimise button sends a broadcast when it is set and
     * binds the service when it is not.
     */
    BeganTraninServiceSelf boundService;
    BeganTraninServiceSelf.ServiceBinder serviceBinder;

    /**
     * Read by the animation listeners for the rise and decline texts, so it must be set before any
     * animation starts.
     */
    TrainBeginInfo.CycleListBean currentCycle;

    /**
     * When the cache releases a danmaku whose text is Spanned, that text is replaced by an empty
     * string. Nothing is done before drawing.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuFilter = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

        }
    };

    /**
     * Loads the chat lines first, then continues with loadTrainInfo whatever the response code, so
     * a chat failure only leaves the overlay empty. A network error stops here with the FAILED
     * state and loads no train info.
     */
    @Override
    protected void onPageLoad() {
        LogUtils.log("pageLog", "onPageLoad==");
        addRequestCall("stagetrainchatlist", ApiRequest.stageTrainChatList(sectionId, (request, response) -> {
            if (response.code == 100) {
                // The response object is cast unchecked to the chat list type.
                chatList = (List<StageTrainChatInfo>) response.object;
                LogUtils.log("dataLog", "开始判断");
                loadTrainInfo();
            } else {
                loadTrainInfo();
            }
        }, (request, error) -> {
            // 网络错误
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("pageLog", "onCreate==");
        // Stored before any loading, so other screens can find this session while it starts.
        activeInstance = this;
        sectionId = getIntent().getStringExtra("sectionID");
        timeType = getIntent().getStringExtra("timeType");
        Log.i("voice--sectionID", "onCreate: " + sectionId + ",timeType=" + timeType);

        // 初始化标题栏
        getTopViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white)); // 设置标题文字颜色
        getTopViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0); // 设置标题栏按钮图片
        getTopViewManager().topLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.begin_train_bg)); // 设置标题栏背景色

        // Confirmation before leaving. A positive answer removes the floating view if the manager
        // has one, opens the main screen and finishes this session.
        getTopViewManager().backTextView().setOnClickListener(v -> {
            DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.sure_exit_train), (dialog, action) -> {
                dialog.dismiss();
                if(HHSoftDialogActionEnum.POSITIVE==action){
                    LogUtils.log("点击22", (FloatingManager.get() != null) + "");
                    if (FloatingManager.get() != null) {
                        FloatingManager.get().remove();
                    }
                    Intent intent = new Intent(UserBeganTrainActivityBackUp1.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_strainbegan_in, 0);
                    finish();
                }
            });
        });
        // 标题栏右侧文字处理
        getTopViewManager().setLineVisibility(View.GONE);
        getTopViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.train_began_small, 0);
        // Minimise button: keeps the session alive behind a floating view and hands the current
        // timing to the service before showing the main screen.
        getTopViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to minimise before the train info has loaded.
                if (trainInfo == null) {
                    return;
                }
                // Set first so that the onPause caused by leaving this screen leaves the voice,
                // music and animations running.
                keepMediaPlaying = true;
                //浮动窗口
                showFloatingView();


                // A bound service only needs the new times, which are sent as a broadcast.
                // Otherwise binding leads to onServiceConnected, which passes the same two values.
                if (boundService != null) {
                    Intent intentSend = new Intent("com.service.broadcastreceiver.sendvalue");
                    intentSend.putExtra("currentTime", elapsedTime);
                    intentSend.putExtra("totalTime", totalTime);
                    sendBroadcast(intentSend);
                } else {
                    Intent intentBind = new Intent(getPageContext(), BeganTraninServiceSelf.class);
                    intentBind.putExtra("logID", trainInfo.getLogID() + "");
                    intentBind.putExtra("sectionID", sectionId);
                    bindService(intentBind, UserBeganTrainActivityBackUp1.this, Context.BIND_AUTO_CREATE);
                }
                Intent intentMain = new Intent(getPageContext(), MainActivity.class);
                startActivity(intentMain);
                overridePendingTransition(R.anim.anim_strainbegan_in, R.anim.anim_strainbegan_out);
                // Sends the whole task to the back instead of finishing, so this activity and its
                // players stay alive.
                moveTaskToBack(true);
            }
        });
        // 初始化UI控件
        initViews();

        // 设置点击监听器
        bindClickListeners();


        // Tapping the no-data view sets the loading state again.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 开始加载
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        // 获取震动服务
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // 注册系统广播
        receiver = new TrainSystemReceiver();
        // Close-system-dialogs carries the home and recents presses, and the outgoing-call action
        // pauses media. The custom action falls to the receiver's last branch, which registers the
        // call-state listener.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        mIntentFilter.addAction("user_change_trainerteacher");
        registerReceiver(receiver, mIntentFilter);


        // 添加生命周期监听
        lifecycleChecker = new LifecycleChecker();
        // Observes the whole process, so ON_STOP arrives only when every activity of the app has
        // left the foreground. onDestroy removes the observer.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleChecker);
    }

    /**
     * 生命周期检测
     * onAppToBackground()当app进入后台时显示悬浮窗口
     */
    public class LifecycleChecker implements LifecycleObserver {

        /**
         * Shows the floating view when the app goes to the background, unless this screen is
         * finishing or a floating view is already set.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppToBackground() {
            LogUtils.log("UserBeganTrainActivity", "到后台了: ");
            if (!isFinishing()) {
                keepMediaPlaying = true;
                if (FloatingManager.get().getView() == null) {
                    showFloatingView();
                }
            }

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppToForeground() {
            LogUtils.log("UserBeganTrainActivity", "回到前台");
        }
    }

    /**
     * Prefers the cached train info for this section and time type, and only goes to the network
     * when the cache is empty. On success the buffering dialog opened here is dismissed by the
     * voice player's prepared callback; on failure the failure branches dismiss it.
     */
    private void loadTrainInfo() {
        TipUtils.getInstance().showLoadingDialog(getPageContext(), "缓冲中...", false);
        String usertraininfo = TrainDbManager.getInstance(getPageContext()).getTrainInfo(sectionId, timeType);
        LogUtils.log("dataLog", "缓存数据获取:" + usertraininfo);
        if (!TextUtils.isEmpty(usertraininfo)) {
            // The cache holds the same Gson JSON that the network branch writes, so it parses
            // straight back into TrainBeginInfo.
            trainInfo = new Gson().fromJson(usertraininfo, TrainBeginInfo.class);
            LogUtils.log("dataLog", "缓存数据转换类型：" + new Gson().toJson(trainInfo));
            onTrainInfoLoaded();
        } else {
            LogUtils.log("dataLog", "没有缓存数据，从网络获取:" + usertraininfo);
            // On code 100 the returned info is saved to the cache before use, so the next start of
            // the same section and time type skips this request.
            addRequestCall("userTrainRecordAdd", ApiRequest.userTrainRecordAdd(UserPrefs.getUserId(getPageContext()), sectionId, timeType, (request, response) -> {
                if (response.code == 100) {
                    trainInfo = (TrainBeginInfo) response.object;
                    LogUtils.log("dataLog", "网络数据:" + new Gson().toJson(trainInfo));
                    //缓存数据
                    UserTrainList userTrainList = new UserTrainList();
                    userTrainList.setSectionId(sectionId);
                    userTrainList.setTimeType(timeType);
                    userTrainList.setUsertraininfo(new Gson().toJson(trainInfo));
                    TrainDbManager.getInstance(getPageContext()).saveTrainInfo(userTrainList);
                    onTrainInfoLoaded();
                } else {
                    // Any other code dismisses the dialog and shows the no-data state and the
                    // server message, and nothing plays.
                    TipUtils.getInstance().dismissDialog();
                    // 数据为空时显示Layout_Empty
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    TipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (request, error) -> {
                TipUtils.getInstance().dismissDialog();
                // 网络错误
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }));
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // The layout is inflated into the base activity's content container, and every view below
        // is looked up inside it.
        View view = View.inflate(getPageContext(), R.layout.activity_train_began, null);
        getContainerView().addView(view); // 添加到内容容器

        chronometer = (AnimatorChronometer) view.findViewById(R.id.cm_time);
        danmakuView = (DanmakuView) view.findViewById(R.id.dv_train_began);
        waveView = (WaveViewBySelf) view.findViewById(R.id.wv_train_began);
        waveImage = (ImageView) view.findViewById(R.id.waveWai_anim_begin);
        // Needs waveImage, so it runs right after that lookup.
        startWaveImageAnim();

        // 初始化波浪动画
        waveView.setWave1Color(Color.parseColor("#404388ff"));
        waveView.setWave2Color(Color.parseColor("#404388ff"));
        waveView.startWave();

        progressText = (TextView) view.findViewById(R.id.iv_play_progress);
        musicImage = (ImageView) view.findViewById(R.id.iv_train_began_music);
        actionDetailText = (TextView) view.findViewById(R.id.tv_train_began_action_detail);
        voiceButton = (ImageView) view.findViewById(R.id.iv_train_began_voice);
        playButton = (ImageView) view.findViewById(R.id.iv_train_began_began);
        shockButton = (ImageView) view.findViewById(R.id.iv_train_began_shock);
        danmakuTalkView = (TextView) view.findViewById(R.id.tv_danmaku_talk);
        danmakuControlView = (TextView) view.findViewById(R.id.tv_danmaku_control);
        timerText = (TextView) view.findViewById(R.id.timerleftTv);
        //设置背景颜色
        waveView.setmWaveViewBgColor(Color.parseColor("#404388ff"));
        // Sex "1" swaps the icons and wave colours to the female set. Otherwise the layout's icons
        // and the colours set above stay.
        if (UserPrefs.getUserSex(getPageContext()).equals("1")) {//女
            musicImage.setImageResource(R.drawable.train_began_female_music);
            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.female_water_bg));
            playButton.setImageResource(R.drawable.female_play_voice);
            danmakuControlView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.female_open_danmaku), null);
            shockButton.setImageResource(R.drawable.female_shock);
            voiceButton.setImageResource(R.drawable.female_train_voice);
            waveView.setWave1Color(Color.parseColor("#40D176C1"));
            waveView.setWave2Color(Color.parseColor("#40D176C1"));
            waveView.setmWaveViewBgColor(Color.parseColor("#40D176C1"));
        }

    }

    /**
     * 设置点击监听器
     */
    private void bindClickListeners() {
        musicImage.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        shockButton.setOnClickListener(this);
        danmakuControlView.setOnClickListener(this);
        danmakuTalkView.setOnClickListener(this);
    }

    /**
     * 初始化音频播放器
     */
    private void initVoicePlayer() {
        // Reuses one player across calls and sets the prepared listener again each time. Playback,
        // dismissal of the buffering dialog and the start of the chronometer all wait for
        // preparation, so the session clock never runs ahead of the voice.
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
        }
        voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                voicePlayer.start();
                TipUtils.getInstance().dismissDialog();
                // 准备完成后启动计时器
                startChronometerTimer();
            }
        });
    }

    /**
     * 初始化背景音乐播放器
     */
    private void initBgMusicPlayer() {
        // Restarts the track whenever it completes and turns looping on, so the background music
        // repeats for the whole session.
        if (bgMusicPlayer == null) {
            bgMusicPlayer = new MediaPlayer();
        }
        bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                bgMusicPlayer.start();
            }
        });
        bgMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();  // 播放完成后重新开始
                mp.setLooping(true);  // 设置为循环播放
            }
        });
    }

    /**
     * 播放背景音乐
     */
    public void playBgMusic(Context context, Uri uri) {
        // reset returns the player to the idle state, which setDataSource requires even when a
        // track is already playing. Preparation then runs asynchronously and the prepared listener
        // starts playback. An IOException is only printed.
        initBgMusicPlayer();
        try {
            bgMusicPlayer.reset();
            bgMusicPlayer.setDataSource(context, uri);
            bgMusicPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音频
     */
    public void playVoice(Context context, Uri uri) {
        // 初始化播放器
        initVoicePlayer();
        // Uses the same reset and asynchronous prepare as playBgMusic. On an IOException the
        // buffering dialog is closed and the message shown, and the chronometer never starts
        // because onPrepared is never reached.
        try {
            voicePlayer.reset();
            voicePlayer.setDataSource(context, uri);
            voicePlayer.prepareAsync();  // 准备播放音频
        } catch (IOException e) {
            e.printStackTrace();
            TipUtils.getInstance().dismissDialog();
            TipUtils.getInstance().showToast(getPageContext(), e.getMessage());
        }
    }

    /**
     * 转盘水波图片动画
     */
    public void startWaveImageAnim() {
        // Loads the rotation from the animation resource and runs it at constant speed on
        // waveImage.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_userbegantrain);
        // 匀速播放
        animation.setInterpolator(new LinearInterpolator());
        // 启动动画
        animation.start();
        waveImage.setAnimation(animation);
    }

    /**
     * 水波升降动画，按次数循环执行
     */
    public void startSimpleRipple(int moreVoiceTime, int countTime, float moreRipunSurFace) {

        // 创建升起动画
        riseAnimator2 = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", 0f, moreRipunSurFace);

        // The rise lasts moreVoiceTime minus 500 ms; the fall runs after it, waits 500 ms and
        // lasts moreVoiceTime minus 700 ms. One pass therefore takes 2 × moreVoiceTime − 700 ms;
        // with 3000 that is 2500 + 500 + 2300 = 5300 ms. Values under 700 give a negative
        // duration, which ValueAnimator rejects with an exception.
        riseAnimator2.setDuration(moreVoiceTime - 500);
        riseAnimator2.setRepeatCount(0);
        riseAnimator2.setStartDelay(0);
        riseAnimator2.setInterpolator(new LinearInterpolator());
        riseAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                // Each rise start vibrates once when vibration is on and shows the current cycle's
                // rise text.
                if (vibrator != null && shockOn) {
                    vibrator.vibrate(100);
                }
                actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getWordContent()));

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


        // 创建下落动画
        fallAnimator2 = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", moreRipunSurFace, 0f);
        fallAnimator2.setDuration(moreVoiceTime - 700);
        fallAnimator2.setStartDelay(500);
        fallAnimator2.setRepeatCount(0);
        fallAnimator2.setInterpolator(new LinearInterpolator());
        fallAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                // Each fall start vibrates again and switches to the cycle's decline text.
                if (vibrator != null && shockOn) {
                    vibrator.vibrate(100);
                }
                actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getDeclineWordContent()));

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

        // 创建动画集合
        voiceSetAnimator = new AnimatorSet();

        // 升起完成后开始下落
        voiceSetAnimator.playSequentially(riseAnimator2, fallAnimator2);
        voiceSetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The start time is kept only for the duration log in the end listener.
                animStartTime = System.currentTimeMillis();
                LogUtils.log("UserBeganTrainActivity", "onAnimationStart==time==" + animStartTime);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animStartTime = (System.currentTimeMillis() - animStartTime);
                LogUtils.log("UserBeganTrainActivity", "onAnimationEnd==tempTime===" + animStartTime + ",voiceTime==" + moreVoiceTime * 2);

                // 播放完成一次循环后开始下一次动画
                if (++rippleCount < countTime) {
                    // rippleCount is raised before the compare, so the set runs countTime times in
                    // all: with 3, the ends at counts 1 and 2 replay and the end at 3 stops. A
                    // count of 0 or less still gives one run. The null check covers a set dropped
                    // by the tick or by onDestroy.
                    if (voiceSetAnimator != null) {

                        LogUtils.log("UserBeganTrainActivity", "countAnimAva==" + rippleCount);
                        LogUtils.log("UserBeganTrainActivity", "countAnimAva===time=====" + elapsedTime);

                        new Random();
                        // Every replay waits 695 ms before rising again; the first run has no
                        // delay.
                        voiceSetAnimator.setStartDelay(695);
                        voiceSetAnimator.start();
                    }
                } else {
                    LogUtils.log("UserBeganTrainActivity", "onAnimationEnd==" + "time=======" + elapsedTime + ",voicePlayLeiJiTime======" + voicePlayLeiJiTime);
                    // Clearing animating lets the next tick start the following cycle's animation.
                    voiceSetAnimator.cancel();
                    voiceSetAnimator = null;
                    animating = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // 启动动画
        voiceSetAnimator.start();
    }


    /**
     * 训练数据加载完成
     */
    public void onTrainInfoLoaded() {
        // Applies saved preferences over the train defaults, where an empty stored string means
        // never set. Music id and URL fall back to the train's, and background music, danmaku and
        // vibration default to off. The danmaku view is set up before media starts, and the
        // vibration value is written back at once.
        cycleList = trainInfo.getCycleList();  // 初始化动画循环列表
        //设置名称
        getTopViewManager().titleTextView().setText(trainInfo.getSectionName());
        //音频音乐KEY
        voiceId = String.valueOf(trainInfo.getSectionVoiceID());
        String bgMusicId1 = PreferenceUtils.getValueOrDefault(getPageContext(), PrefKeys.BG_MUSIC_ID, "");
        // With no saved id the train's music id is used; a saved id wins.
        bgMusicId = "".equals(bgMusicId1) ? String.valueOf(trainInfo.getMusicID()) : bgMusicId1;
        //初始化音乐URL
        String murl = PreferenceUtils.getValueOrDefault(getPageContext(), PrefKeys.BG_MUSIC_URL, "");
        musicUrl = "".equals(murl) ? trainInfo.getMusicURL() : murl;
        String isopenBgMusic1 = PreferenceUtils.getValue(getPageContext(), PrefKeys.IS_OPEN_BG_MUSIC);
        // A stored "true" turns background music on; an empty or any other value leaves it off.
        bgMusicOn = "".equals(isopenBgMusic1) ? false : Boolean.parseBoolean(isopenBgMusic1);
        startMusicRotate();
        String isopenDanmaku1 = PreferenceUtils.getValue(getPageContext(), PrefKeys.IS_OPEN_DANMAKU);
        danmakuOn = "".equals(isopenDanmaku1) ? false : Boolean.parseBoolean(isopenDanmaku1);
        // 初始化弹幕
        initDanmaku();

        // 播放语音和背景音乐
        playMedia();

        String isopenShock1 = PreferenceUtils.getValue(getPageContext(), PrefKeys.IS_OPEN_SHOCK);
        shockOn = !"".equals(isopenShock1) ? Boolean.parseBoolean(isopenShock1) : false;

        // Updates the vibration icon and stores the value just read, so a missing setting becomes
        // an explicit "false".
        saveShockSetting();
        // 数据加载完成
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
    }

    /**
     * 启动音乐旋转动画
     */
    private void startMusicRotate() {
        // One turn takes 3000 ms and repeats without end. togglePlayPause and onResume pause and
        // resume this animator, so it must exist before either runs.
        rotateAnimator = ObjectAnimator.ofFloat(musicImage, "rotation", 0f, 360f);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * 保存震动设置
     */
    private void saveShockSetting() {
        // 震动控制
        // 初始化震动按钮状态
        if (!shockOn) {
            // The icon follows the state, using the female icon for sex "1" when vibration is on.
            shockButton.setImageResource(R.drawable.no_train_shock);
        } else {
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {//女
                shockButton.setImageResource(R.drawable.female_shock);
            } else {
                shockButton.setImageResource(R.drawable.train_began_shock);
            }
        }

        LogUtils.log("UserBeganTrai--settingSave", "isOpenShock==" + shockOn);
        // 保存震动设置更改
        HashMap<String, String> xiangXiMap = new HashMap<>();
        // Stored as "true" or "false", which onTrainInfoLoaded reads back with
        // Boolean.parseBoolean.
        xiangXiMap.put(PrefKeys.IS_OPEN_SHOCK, shockOn + "");
        PreferenceUtils.saveValues(getPageContext(), xiangXiMap);
    }

    /**
     * Set used for cycles whose IsAvgSpeed is 0. It replays itself from its end listener.
     */
    AnimatorSet rippleSetAnimator;

    /**
     * 水波动画
     */
    private void startRippleAnimation(int duration, float moreRipunSurFace, long voiceTime, int countTime) {
        // 创建升起动画
        riseAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", 0f, moreRipunSurFace);
        // One pass is a rise of duration ms, a hold of voiceTime minus twice duration, and a fall
        // of duration ms, so the pass lasts exactly voiceTime. For voiceTime 8000 and duration
        // 2000 that is 2000 + 4000 + 2000. voiceTime must be at least twice duration for the hold
        // length to be valid.
        riseAnimator.setDuration(duration);
        riseAnimator.setRepeatCount(0);
        riseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Within 0.02 of the bottom, the listener vibrates once and shows the rise text.
                // Any value strictly between 0 and the top re-arms vibrated; with a top of 0.8, a
                // value of 0.01 fires and 0.3 re-arms.
                float currentValue = (float) animation.getAnimatedValue();
                LogUtils.log("voiceInfo", currentValue + "");


                // 检查当前高度是否接近0
                if (Math.abs(currentValue - 0.0) < 0.02) {
                    if (vibrator != null && !vibrated && shockOn) {
                        vibrator.vibrate(100);
                        vibrated = true;
                    }
                    actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getWordContent()));
                }


                // 当波浪在运动时重置震动标志
                if (currentValue < moreRipunSurFace && currentValue > 0f) {
                    vibrated = false;
                }
            }
        });

        // Start and end values are the same, so the wave simply stays at the top for the hold.
        holdAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", moreRipunSurFace, moreRipunSurFace);
        holdAnimator.setDuration(voiceTime - duration * 2);
        holdAnimator.setRepeatCount(0);

        // 创建下落动画
        fallAnimator = ObjectAnimator.ofFloat(waveView, "waveHeightPercent", moreRipunSurFace, 0f);
        fallAnimator.setDuration(duration);
        fallAnimator.setRepeatCount(0);
        fallAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Mirrors the rise listener at the other end. Within 0.02 of the top, which is
                // where the fall begins, it vibrates once and shows the decline text.
                float currentValue = (float) animation.getAnimatedValue();

                // 检查当前高度是否接近目标值
                if (Math.abs(currentValue - moreRipunSurFace) < 0.02) {
                    if (vibrator != null && !vibrated && shockOn) {
                        vibrator.vibrate(100);
                        vibrated = true;
                    }
                    actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getDeclineWordContent()));
                }

                // 当波浪在运动时重置震动标志
                if (currentValue < moreRipunSurFace && currentValue > 0f) {
                    vibrated = false;
                }
            }
        });

        // 创建动画集合
        rippleSetAnimator = new AnimatorSet();

        // 升起、停留后下落
        rippleSetAnimator.playSequentially(riseAnimator, holdAnimator, fallAnimator);
        // The set starts here. The end listener added next still sees every later end, which is
        // what drives the replays.
        rippleSetAnimator.start();
        rippleSetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // loopCount is raised before the compare, so with countTime 2 the first end
                // replays and the second clears animating. Replays start with no delay, and the
                // null check covers a set dropped by the tick, resetProgress or onDestroy.
                if (++loopCount < countTime) {
                    if(rippleSetAnimator!=null){
                        rippleSetAnimator.start();
                    }
                } else {
                    animating = false;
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
     * Milliseconds since the session start, minus paused time. It is recomputed on every tick and
     * handed to the service and to the end-of-session check.
     */
    long elapsedTime;
    /**
     * Sum of voiceTime × loopTimes over all cycles. startChronometerTimer adds to it, so it must
     * be 0 before that call, which resetProgress ensures.
     */
    long totalTime;
    long remainingTime;
    /**
     * Holds the set's start time, then its measured run length, only for logging.
     */
    long animStartTime;
    /**
     * End offset in ms of all cycles already finished. A new cycle's animation may start only
     * after the elapsed time passes it.
     */
    long voicePlayLeiJiTime;
    /**
     * cycleIndex points into cycleList, and loopCount and rippleCount count the finished passes of
     * the current ripple set.
     */
    int cycleIndex, loopCount, rippleCount;

    /**
     * Started from the voice player's prepared callback. A saved startTime is reused as the base;
     * otherwise the base is now and becomes startTime. The tick listener then does all recurring
     * work: progress, remaining time, starting each cycle's animation, finishing the session and
     * advancing cycleIndex.
     */
    private void startChronometerTimer() {
        if (startTime != 0) {
            chronometer.setBase(startTime);
        } else {
            /*基准时间为刚开启的时间*/
            long baseTime = System.currentTimeMillis();
            chronometer.setBase(baseTime);
            startTime = baseTime;
        }
        // 计算总时长
        for (TrainBeginInfo.CycleListBean cycle : cycleList) {
            // Example: cycles of 3 loops × 8000 ms and 2 loops × 5000 ms give a totalTime of 24000
            // + 10000 = 34000 ms.
            int cloop = cycle.getLoopTimes();
            int cvoivetime = cycle.getVoiceTime();
            totalTime += cloop * cvoivetime;
        }
        // 开始计时
        chronometer.start();
        // 设置计时监听器
        chronometer.setOnChronometerTickListener(new AnimatorChronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(AnimatorChronometer chronometer1) {
                // After any pause, elapsed time is the wall clock minus startTime minus all paused
                // time; 20000 ms after the start with 5000 ms paused gives 15000. Before the first
                // pause the chronometer base plays the same role.
                if (pauseTotal != 0) {
                    /*总时间-减去暂停的时间*/
                    elapsedTime = System.currentTimeMillis() - startTime - pauseTotal;
                } else {
                    /*当前时间-初始时间*/
                    elapsedTime = System.currentTimeMillis() - chronometer1.getBase();
                }
                // The fraction is rounded to two digits in the root locale, so the separator is
                // always a dot, then scaled to a percent string. 17000 of 34000 gives "0.50", then
                // 50.0 and "50%"; 0.05 gives "5.0" and "5%"; 1.00 gives "100.0" and "100%". Any
                // other string length leaves the text as it was.
                float fast = (elapsedTime / Float.parseFloat(String.valueOf(totalTime)));
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数，不足的补0
                String f = df.format(fast);           //返回的是String类型的
                progressValue = String.valueOf(Float.parseFloat(f) * 100);

                if (progressValue.length() == 3) {
                    //5.0
                    progressText.setText(progressValue.substring(0, 1) + "%");
                } else if (progressValue.length() == 4) {
                    //96.0
                    progressText.setText(progressValue.substring(0, 2) + "%");
                } else if (progressValue.length() == 5) {
                    //百分百
                    progressText.setText("100%");
                }
                //剩余时间
                remainingTime = totalTime - elapsedTime;
                timerText.setText(FormatUtils.formatTime(remainingTime));

                // 当前时间大于音频播放累计时间，且没有正在执行的动画
                if (elapsedTime > Long.parseLong(voicePlayLeiJiTime + "") && !animating) {
                    LogUtils.log("UserBeganTrai--tick", "每次循环开始时间:onChronometerTick==mStartTime==" + startTime + "AnimatorChronometer.getBase()==" + chronometer.getBase() + ",allPauseTime==" + pauseTotal + "," + "" + "time==" + elapsedTime);
                    LogUtils.log("UserBeganTrai--tick", "每次循环开始时间:onChronometerTick==voicePlayLeiJiTime==" + voicePlayLeiJiTime + ",time==" + elapsedTime);

                    // Runs when the elapsed time has passed the end of the finished cycles and
                    // nothing is animating. For a cycle without animation, animating stays false,
                    // so this block repeats on every tick of that cycle and rewrites the same
                    // text.
                    currentCycle = cycleList.get(cycleIndex);

                    long voiceTime = currentCycle.getVoiceTime();

                    int haveAnimation = currentCycle.getIsHaveAnimation();
                    int countTime = currentCycle.getLoopTimes();
                    // maxRippleSurface is a percent and is divided by 100 below.
                    // RippleSurfaceTimes becomes the duration argument of whichever animation
                    // runs.
                    int moreRipunSurFace = currentCycle.getMaxRippleSurface();
                    int isRandomSpeed = currentCycle.getIsAvgSpeed();
                    int duration = currentCycle.getRippleSurfaceTimes();
                    int bpcolor = currentCycle.getColourType();

                    // Colour type 1 chooses the base colours for either sex. Male sessions also
                    // know types 2 and 3, and any other value keeps the current colours.
                    if (UserPrefs.getUserSex(getPageContext()).equals("1")) { //女

                        if (bpcolor == 1) {
                            waveView.setWave1Color(Color.parseColor("#40D176C1"));
                            waveView.setWave2Color(Color.parseColor("#40D176C1"));
                            waveView.setmWaveViewBgColor(Color.parseColor("#40D176C1"));
                            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.female_water_bg));

                        }
                    } else { //男
                        if (bpcolor == 1) {
                            waveView.setWave1Color(Color.parseColor("#404388ff"));
                            waveView.setWave2Color(Color.parseColor("#404388ff"));
                            waveView.setmWaveViewBgColor(Color.parseColor("#404388ff"));
                            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.water_bg));

                        } else if (bpcolor == 2) {
                            waveView.setWave1Color(Color.parseColor("#4045d5ff"));
                            waveView.setWave2Color(Color.parseColor("#4045d5ff"));
                            waveView.setmWaveViewBgColor(Color.parseColor("#4045d5ff"));
                            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.water_bg_two_man));
                        } else if (bpcolor == 3) {
                            waveView.setWave1Color(Color.parseColor("#403116fb"));
                            waveView.setWave2Color(Color.parseColor("#403116fb"));
                            waveView.setmWaveViewBgColor(Color.parseColor("#403116fb"));
                            waveView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.waterbg_three_man));
                        }
                    }
                    // A new animation resets both pass counters and sets animating, which blocks
                    // this branch until the set finishes its passes. IsAvgSpeed 0 picks the
                    // rise-hold-fall set and any other value the rise-fall set; a top of 80
                    // becomes 0.8.
                    if (haveAnimation == 1) { // 有动画
                        loopCount = 0;
                        rippleCount = 0;
                        animating = true;
                        waveView.startWave();
                        float moreRipunSurFaces = moreRipunSurFace / 100.0f;

                        if (isRandomSpeed == 0) { // 执行常速动画
                            startRippleAnimation(duration, moreRipunSurFaces, voiceTime, countTime);
                        } else { // 执行波动动画
                            LogUtils.log("UserBeganTrainActivity", "=========开始执行动画time====" + elapsedTime + ",voicePlayLeiJiTime=====" + voicePlayLeiJiTime);
                            startSimpleRipple(duration, countTime, moreRipunSurFaces);
                        }
                    } else { // 无动作动画 停止动画
                        // A cycle without animation pauses any running set and drops the
                        // reference, so no end listener replays it, then shows the cycle's plain
                        // text.
                        if (voiceSetAnimator != null && voiceSetAnimator.isRunning()) {
                            voiceSetAnimator.pause();
                            voiceSetAnimator = null;
                        }
                        if (rippleSetAnimator != null && rippleSetAnimator.isRunning()) {
                            rippleSetAnimator.pause();
                            rippleSetAnimator = null;
                        }
                        animating = false;
                        actionDetailText.setText(String.format(getString(R.string.action_details), currentCycle.getWordContent()));
                    }
                }
                // Reaching totalTime stops the clock, opens the end screen with the log and
                // section ids, removes any floating view, clears activeInstance and finishes.
                if (elapsedTime >= Long.parseLong(totalTime + "")) {
                    //关闭计时
                    chronometer1.stop();
                    LogUtils.log("UserBeganTrainActivity", "time==" + elapsedTime + ",realTotalTime==" + totalTime);
                    Intent intent = new Intent(getPageContext(), UserTrainEndActivity.class);
                    intent.putExtra("logID",trainInfo.getLogID()+"");
                    intent.putExtra("sectionID", sectionId);
                    startActivity(intent);
                    //如果当前浮动窗口不为空
                    if (FloatingManager.get() != null) {
                        FloatingManager.get().remove();//移除悬浮窗口
                    }
                    activeInstance = null;
                    vibrator = null; // 释放震动资源
                    finish();
                }

                LogUtils.log("UserBeganTrai--tick", "11111111voicePlayLeiJiTime==" + voicePlayLeiJiTime + ",time==" + elapsedTime + ",long++=====" + Long.parseLong("" + (voicePlayLeiJiTime + cycleList.get(cycleIndex).getVoiceTime() * cycleList.get(cycleIndex).getLoopTimes())));
                // Moves to the next cycle once the elapsed time covers that cycle's voiceTime ×
                // loopTimes past the offset. With cycles of 24000 and 10000 ms, the offset becomes
                // 24000 at elapsed 24000 and 34000 at elapsed 34000. At most one cycle advances
                // per tick.
                if (elapsedTime >= Long.parseLong("" + (voicePlayLeiJiTime + cycleList.get(cycleIndex).getVoiceTime() * cycleList.get(cycleIndex).getLoopTimes()))) {
                    voicePlayLeiJiTime += cycleList.get(cycleIndex).getVoiceTime() * cycleList.get(cycleIndex).getLoopTimes();
                    cycleIndex++;
                    // 如果还有下一个循环,更新当前循环信息
                    if (cycleIndex < cycleList.size()) {
                        currentCycle = cycleList.get(cycleIndex);
                    }
                    LogUtils.log("UserBeganTrai--tick", "22222222222voicePlayLeiJiTime==" + voicePlayLeiJiTime + ",time==" + elapsedTime);
                }
            }
        });
    }


    /**
     * 暂停/播放转换
     */
    private void togglePlayPause() {
        // Pausing stops the players, rotation, chronometer, running animation sets and danmaku,
        // and records pauseStart; playing turning false also ends the feed loop. Resuming adds the
        // paused span to pauseTotal and starts everything again with a fresh feed thread. Both
        // branches need the players and rotation set up by onTrainInfoLoaded, and bgMusicPlayer
        // only when bgMusicOn.
        if (playing) {
            playing = false;
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {//女
                playButton.setImageResource(R.drawable.female_pause);
            } else {
                playButton.setImageResource(R.drawable.male_pause);
            }
            if (bgMusicOn) {
                bgMusicPlayer.pause();
            }
            voicePlayer.pause();
            rotateAnimator.pause();
            chronometer.stop();//暂停计时对象
            pauseStart = System.currentTimeMillis();
            if (voiceSetAnimator != null && animating) {
                voiceSetAnimator.pause();
            }
            if (rippleSetAnimator != null && animating) {
                rippleSetAnimator.pause();
            }
            if (danmakuOn) {
                danmakuView.pause();
            }
        } else {
            playing = true;
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {//女
                playButton.setImageResource(R.drawable.female_play_voice);
            } else {
                playButton.setImageResource(R.drawable.train_began_began);
            }

            if (bgMusicOn) {
                bgMusicPlayer.start();
            }
            voicePlayer.start();
            rotateAnimator.resume();
            // Example: a pause from 10000 to 13000 ms of wall time adds 3000, so the tick's
            // elapsed time continues from where it stopped.
            pauseTotal += (System.currentTimeMillis() - pauseStart);
            pauseStart = 0;
            // The base is set back to startTime because, after a pause, the tick uses startTime
            // and pauseTotal rather than the chronometer's own count.
            if (startTime != 0) {
                chronometer.setBase(startTime);
            } else {
                chronometer.setBase(System.currentTimeMillis());
            }
            chronometer.start();//开始计时对象
            if (danmakuOn) {
                danmakuView.resume();
                spawnRandomDanmaku();
            }
            if (voiceSetAnimator != null && animating) {
                voiceSetAnimator.resume();
            }
            if (rippleSetAnimator != null && animating) {
                rippleSetAnimator.resume();
            }

        }
    }

    /**
     * Muting sets both volumes to 0 instead of pausing, so the voice keeps its place in time with
     * the chronometer. The background music volume is touched only when that music is on.
     */
    private void toggleVoice() {
        if (voiceOn) {
            voiceOn = false;
            voicePlayer.setVolume(0f, 0f); // 设置音量为0
            if (bgMusicOn)
                bgMusicPlayer.setVolume(0f, 0f); // 设置音量为0
            voiceButton.setImageResource(R.drawable.no_train_voice);

        } else {
            voiceOn = true;
            if (bgMusicOn)
                bgMusicPlayer.setVolume(1f, 1f); // 恢复正常音量
            voicePlayer.setVolume(1f, 1f); // 恢复正常音量
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {//女
                voiceButton.setImageResource(R.drawable.female_train_voice);
            } else {
                voiceButton.setImageResource(R.drawable.train_began_voice);
            }
        }
    }

    /**
     * Same confirmation as the title-bar back button. A positive answer opens the main screen and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        // 显示确认退出对话框
        DialogUtils.showConfirmDialog(getPageContext(), getString(R.string.sure_exit_train), (dialog, action) ->{
            dialog.dismiss();
            if(HHSoftDialogActionEnum.POSITIVE==action){
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.anim_strainbegan_in, 0);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_train_began_music:
                // Pauses first and then sets keepMediaPlaying false, so the onPause that follows
                // also pauses media. onActivityResult toggles playback again on RESULT_OK.
                if (playing) {
                    togglePlayPause();//单击音频选择，暂停
                }
                Intent toUserCheckMusic = new Intent(getPageContext(), UserCheckMusicAndTerActivity.class);
                //课程id
                toUserCheckMusic.putExtra("sectionID", sectionId);
                toUserCheckMusic.putExtra("isOpenBgMusic", bgMusicOn);
                toUserCheckMusic.putExtra("isUsedBgMusicID", bgMusicId);
                toUserCheckMusic.putExtra("isUsedTeacherVoiceID", voiceId);
                // Falls back to the train's music URL when no URL has been chosen yet.
                toUserCheckMusic.putExtra("usedMusicUrl", musicUrl == null ? trainInfo.getMusicURL() : musicUrl);
                toUserCheckMusic.putExtra("usedTeacherVoiceUrl", trainInfo.getVoiceMusicUrl());
                Log.i("TAG--is--beganTrain", "onCreate: isOpenBgMusic=" + bgMusicOn + ",isUsedBgMusicID=" + bgMusicId);
                toUserCheckMusic.putExtra("timeType", timeType);
                startActivityForResult(toUserCheckMusic, 11);
                keepMediaPlaying = false;
                break;
            case R.id.iv_train_began_began:
                togglePlayPause();
                break;
            case R.id.iv_train_began_voice:
                toggleVoice();
                break;
            case R.id.iv_train_began_shock:
                shockOn = !shockOn;
                saveShockSetting();
                break;
            case R.id.tv_danmaku_control:
                danmakuOn = !danmakuOn;
                updateDanmakuVisibility();
                break;
            case R.id.tv_danmaku_talk:
                // Sending is possible only with danmaku on and USER_STATE "0". A user_sex of "0"
                // needs at least one of the three day counters to differ from "0", and other users
                // need girls_day to differ from "0"; otherwise a membership message is shown.
                if (danmakuOn) {
                    String st = PreferenceUtils.getValue(getPageContext(), PrefKeys.USER_STATE);
                    if ("0".equals(st)) {
                        /*普通用户*/
                        /*user_sex用户性别*/

                        if ("0".equals(PreferenceUtils.getValue(getPageContext(), "user_sex"))) {
                            if ("0".equals(PreferenceUtils.getValue(getPageContext(), "basicstage_day")) && "0".equals(PreferenceUtils.getValue(getPageContext(), "promotion_day")) && "0".equals(PreferenceUtils.getValue(getPageContext(), "strengthening_day"))) {
                                //判断是否是会员 ：3个剩余天数都为0
                                TipUtils.getInstance().showResourceToast(getPageContext(), R.string.member_danmaaku);
                            } else {
                                // The input dialog is created once and reused for later sends.
                                if (talkPopup == null) {
                                    talkPopup = new DanmakuInputDialog(getPageContext(), this);
                                }
                                talkPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
                            }
                        } else {
                            //女性用户
                            if ("0".equals(PreferenceUtils.getValue(getPageContext(), "girls_day"))) {
                                TipUtils.getInstance().showResourceToast(getPageContext(), R.string.member_danmaaku);
                            } else {
                                if (talkPopup == null) {
                                    talkPopup = new DanmakuInputDialog(getPageContext(), this);
                                }
                                talkPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
                            }
                        }
                    } else {
                        TipUtils.getInstance().showResourceToast(getPageContext(), R.string.user_disable);
                    }
                }
                break;
        }
    }

    /**
     * 更新弹幕
     */
    private void updateDanmakuVisibility() {
        // Hiding also disables the talk view, while showing starts a new feed thread and
        // re-enables it. The new state is stored either way, so onTrainInfoLoaded restores it next
        // time.
        if (!danmakuOn) {
            danmakuView.hide();
            danmakuControlView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.close_danmaku), null);
            danmakuTalkView.setFocusable(false);
            danmakuTalkView.setClickable(false);
        } else {
            danmakuView.show();
            spawnRandomDanmaku(); // 只在重新开启时生成弹幕
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {//女
                danmakuControlView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.female_open_danmaku), null);
            } else {
                danmakuControlView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.open_danmaku), null);
            }

            danmakuTalkView.setFocusable(true);
            danmakuTalkView.setClickable(true);
        }
        LogUtils.log("UserBeganTrai--settingSave", "isOpenDanmaaku==" + danmakuOn);
        HashMap<String, String> danmuMap = new HashMap<>();
        danmuMap.put(PrefKeys.IS_OPEN_DANMAKU, danmakuOn + "");
        PreferenceUtils.saveValues(getPageContext(), danmuMap);
    }

    /**
     * Closes the input dialog before sending.
     */
    @Override
    public void onChatSend(String message) {
        if (talkPopup != null) {
            talkPopup.dismiss();
        }
        sendChatMessage(message);
    }

    /**
     * 发送聊天消息
     */
    private void sendChatMessage(final String message) {
        // On success a local entry with isSelf "1" is appended, which addDanmakuText colours red,
        // and a new feed thread starts so the line can appear at once. The list is created here
        // when the earlier chat request left it null.
        TipUtils.getInstance().showWaitingDialog(getPageContext(), R.string.waiting);
        addRequestCall("stageTrainChatAdd", ApiRequest.stageTrainChatAdd(UserPrefs.getUserId(getPageContext()), sectionId, message,
                (request, response) -> {
                    TipUtils.getInstance().dismissDialog();//消失
                    if (response.code == 100) {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                        StageTrainChatInfo chatInfo = new StageTrainChatInfo();
                        chatInfo.setChatContent(message);
                        chatInfo.setIsSelf("1");
                        if (chatList == null) {
                            chatList = new ArrayList<>();
                        }
                        chatList.add(chatInfo);
                        spawnRandomDanmaku();
                    } else {
                        TipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (request, error) -> {
                    TipUtils.getInstance().dismissDialog();
                    TipUtils.getInstance().showResourceToast(getPageContext(), R.string.network_request_failed);
                }
        ));
    }

    /**
     * Releases the danmaku view and both players, cancels the animation sets, and removes the
     * receiver, the process observer, the call-state listener and the tick listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log("broad", "onDestory==");

        // Clearing the flag first makes the feed loop exit at its next check.
        danmakuOn = false;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        // 清理音频资源
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        if (bgMusicPlayer != null) {
            bgMusicPlayer.release();
        }


        // 清理震动资源
        if (vibrator != null) {
            vibrator = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

        // 清理动画资源
        // The end listeners go first, so the cancel does not start the set again.
        if (voiceSetAnimator != null) {
            voiceSetAnimator.removeAllListeners();
            voiceSetAnimator.cancel();
            voiceSetAnimator = null;
        }
        if (rippleSetAnimator != null) {
            rippleSetAnimator.removeAllListeners();
            rippleSetAnimator.cancel();
            rippleSetAnimator = null;
        }

        // 清理广播接收器
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleChecker);
        // LISTEN_NONE stops call-state callbacks for this listener.
        if (null != phoneStateListener) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        // 清理其他可能的回调和引用
        if (chronometer != null) {
            // Removing the tick listener keeps later ticks from reaching released players and
            // views.
            chronometer.setOnChronometerTickListener(null);
            chronometer = null;
        }

    }

    /**
     * Media is paused only when keepMediaPlaying is false, as set by the music screen or a call.
     * The chronometer and the playing flag are left alone here, so the elapsed time keeps counting
     * during such a pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("broad", "onPause" + keepMediaPlaying);
        if (!keepMediaPlaying) {
            //暂停弹幕
            if (danmakuView != null && danmakuView.isPrepared()) {
                danmakuView.pause();
            }
            //暂停音频
            if (voicePlayer != null) {
                voicePlayer.pause();
            }
            //背景音乐
            if (bgMusicPlayer != null && bgMusicOn) {
                bgMusicPlayer.pause();
            }

            // 关闭振动
            if (vibrator != null) {
                vibrator.cancel();
            }

            // 暂停动画
            if (voiceSetAnimator != null) {
                voiceSetAnimator.pause();
            }
            if (rippleSetAnimator != null) {
                rippleSetAnimator.pause();
            }


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("resume--", "onResume" + playing);

        // Resets the flag, so a later onPause caused by leaving the screen keeps media playing
        // unless something sets it false again.
        keepMediaPlaying = true;

        // A session paused with the play button is resumed here as well: playing turns true, the
        // rotation restarts, and the players are started below regardless.
        if (!playing) {
            playing = true;
            rotateAnimator.resume();
            // The clock restarts too, and the paused span is left out of the elapsed time.
            pauseTotal += (System.currentTimeMillis() - pauseStart);
            pauseStart = 0;
            chronometer.start();
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {//女
                playButton.setImageResource(R.drawable.female_play_voice);
            } else {
                playButton.setImageResource(R.drawable.train_began_began);
            }

        }
        //恢复弹幕
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }
        //播放音频
        if (voicePlayer != null) {
            // Started on every resume, whether or not it was paused before.
            voicePlayer.start();
        }
        //背景音乐
        if (bgMusicPlayer != null && bgMusicOn) {
            bgMusicPlayer.start();
        }
        if (voiceSetAnimator != null && animating) {
            voiceSetAnimator.resume();
        }
        if (rippleSetAnimator != null && animating) {
            rippleSetAnimator.resume();
        }

    }


    /**
     * 初始化弹幕
     */
    private void initDanmaku() {
        // Sets the control icons and the talk view for the stored danmaku state, then configures
        // and prepares the view. Preparation is asynchronous, and its prepared callback starts the
        // view and the first feed thread.
        if (!danmakuOn) {
            //关闭
            danmakuControlView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.close_danmaku), null);
            danmakuTalkView.setFocusable(false);
            danmakuTalkView.setClickable(false);
        } else {
            //打开
            if (UserPrefs.getUserSex(getPageContext()).equals("1")) {
                //女
                danmakuControlView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.female_open_danmaku), null);
            } else {
                danmakuControlView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.open_danmaku), null);
            }
            danmakuTalkView.setFocusable(true);
            danmakuTalkView.setClickable(true);
        }

        danmakuParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                return new master.flame.danmaku.danmaku.model.android.Danmakus();
            }
        };

        maxLinesMap = new HashMap<>();
        maxLinesMap.put(1, 2);
        overlapMap = new HashMap<>();
        overlapMap.put(1, true);

        // Turns on the drawing cache. The context below sets a 1.2 scroll speed factor, the bubble
        // stuffer with danmakuFilter, and the overlap and line limits.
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

            // Called by the danmaku view once prepare finishes. The feed started here ends at once
            // when danmaku is off.
            @Override
            public void prepared() {
                danmakuView.start();
                spawnRandomDanmaku();
            }
        });

        danmakuContext = DanmakuContext.create();
        danmakuContext.setScrollSpeedFactor(1.2f);

        danmakuContext.setCacheStuffer(new BubbleCacheStuffer(getPageContext()), danmakuFilter);
        danmakuContext.preventOverlapping(overlapMap);
        danmakuContext.setMaximumLines(maxLinesMap);
        danmakuView.prepare(danmakuParser, danmakuContext);
        if (danmakuOn) {
            danmakuView.show();
        }
    }

    /**
     * 生成随机弹幕
     */
    private void spawnRandomDanmaku() {
        // Each call builds a new thread. Once that thread is stored in danmakuFeedThread, any
        // older loop fails its check after its current sleep.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Background loop adding a random chat line every 200 ms. It exits as soon as
                // danmaku is off, playback is paused or the list is empty. Each call starts a
                // loop that replaces any earlier one.
                while (danmakuFeedThread == Thread.currentThread() && danmakuOn && chatList != null && playing && chatList.size() > 0) {
                    Random random = new Random();
                    // Each pick is independent, so any line may come up again.
                    int messageIndex = random.nextInt(chatList.size());
                    addDanmakuText(chatList.get(messageIndex).getChatContent(), chatList.get(messageIndex).getIsSelf());
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
        // Assigned before start, so the new loop's first check already sees itself as current.
        danmakuFeedThread = thread;
        thread.start();

    }

    /**
     * 添加弹幕文本
     */
    private void addDanmakuText(String text, String isSelf) {
        // Type 1 matches the keys of maxLinesMap and overlapMap. Lines with an empty or null
        // isSelf are white and all others red, and the time is the view's current time so the item
        // shows at once. This runs on the feed thread.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        danmaku.text = text;
        danmaku.textSize = DensityUtils.spToPx(getPageContext(), 13.0F);
        if (TextUtils.isEmpty(isSelf)) {
            danmaku.textColor = Color.WHITE;
        } else {
            danmaku.textColor = Color.RED;
        }
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }


    /**
     * 自定义弹幕样式
     */
    public static class BubbleCacheStuffer extends SpannedCacheStuffer {

        //定义圆角背景box
        Paint fillPaint = new Paint();
        /**
         * Static nested class; the only context it holds is the one passed to its constructor.
         */
        Context context;

        public BubbleCacheStuffer(Context context) {
            this.context = context;
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {

            // Padding is set before the parent measure, so the measured width and height include
            // it.
            danmaku.padding = DensityUtils.dpToPx(context, 10.0F);
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // Fills a rounded rectangle behind the text, inset 5 dp at top and bottom, in the
            // danmaku colour. setAlpha after setColor replaces the colour's own alpha with 250,
            // and the same Paint is reused on every call.
            fillPaint.setStyle(Paint.Style.FILL);
            //背景
            fillPaint.setColor(context.getResources().getColor(R.color.danmaku));
            fillPaint.setAlpha(250);
            fillPaint.setAntiAlias(true);
            // 绘制圆角矩形背景
            canvas.drawRoundRect(new RectF(left, top + DensityUtils.dpToPx(context, 5.0F), left + danmaku.paintWidth,
                    top + danmaku.paintHeight - DensityUtils.dpToPx(context, 5.0F)), DensityUtils.dpToPx(context, 90.0F), DensityUtils.dpToPx(context, 90.0F), fillPaint);//水平和垂直方向的圆角

            canvas.save();
        }

    }


    /**
     * Builds a 60 dp square floating view at the left edge, shows it through the shared
     * FloatingManager, and finishes UserTrainStageActivity if its static instance is set.
     */
    private void showFloatingView() {
        //初始化浮动窗口并放置到左侧
        View view = View.inflate(getPageContext(), R.layout.include_floating_view, null);
        //定义浮动窗口布局
        FloatingLayout mLayout = new FloatingLayout(getPageContext());
        //定义浮动窗口参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(getPageContext(), 60.0F), DensityUtils.dpToPx(getPageContext(), 60.0F));
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params.bottomMargin = DensityUtils.dpToPx(getPageContext(), 90.0F);
        mLayout.setLayoutParams(params);
        //将自定义的布局文件添加到浮动窗口
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DensityUtils.dpToPx(getPageContext(), 60.0F), DensityUtils.dpToPx(getPageContext(), 60.0F));
        params1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params.bottomMargin = DensityUtils.dpToPx(getPageContext(), 90.0F);
        view.setLayoutParams(params1);
        mLayout.addView(view);
        //初始化浮动窗口并进行显示
        FloatingManager floatManager = FloatingManager.get();
        floatManager.setView(mLayout);
        floatManager.show();
        //悬浮窗口播放时，强制关闭UserTrainStageActivity
        Activity userTrainStageActivity = UserTrainStageActivity.instance;
        if (userTrainStageActivity != null) {
            userTrainStageActivity.finish();
        }
    }

    /**
     * Gets the service from the binder and copies the current total and elapsed times onto the
     * binder before startTiming, so the service's count continues from the session's present
     * point.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        serviceBinder = (BeganTraninServiceSelf.ServiceBinder) service;
        boundService = serviceBinder.getService();
        boundService.setCallback(new BeganTraninServiceSelf.TrainServiceCallback() {

        });


        serviceBinder.totalTime = totalTime;
        serviceBinder.currentTime = elapsedTime;
        serviceBinder.startTiming();


    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so the next minimise binds the service again instead of broadcasting.
        boundService = null;
    }

    /**
     * Applies the exit animation on every finish, including the automatic one at the end of the
     * session.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_strainbegan_out);
    }

    /**
     * 用户背景音乐选择确认返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK is handled here. togglePlayPause resumes the playback
        // that was paused when the music screen was opened.
        super.onActivityResult(requestCode, resultCode, data);

        // 处理返回结果
        if (resultCode == Activity.RESULT_OK) {
            togglePlayPause();
            // 处理确认操作
            if (data != null) {
                // A chosen URL replaces the music and an empty one falls back to the train's URL.
                // Switching the music off stops the player.
                bgMusicOn = data.getBooleanExtra("isOpenBgMusic", false);
                bgMusicId = data.getStringExtra("isUsedBgMusicID");
                musicUrl = data.getStringExtra("usedMusicUrl");

                // 判断音乐状态
                if (bgMusicOn) {
                    // 切换播放音乐
                    if (!TextUtils.isEmpty(musicUrl)) {
                        playBgMusic(getPageContext(), Uri.parse(musicUrl));
                    } else {
                        Uri bgMusicUrl = Uri.parse(trainInfo.getMusicURL());
                        playBgMusic(getBaseContext(), bgMusicUrl);
                    }
                } else {
                    if (null != bgMusicPlayer) {
                        bgMusicPlayer.stop();
                    }

                }
                //保存设置
                HashMap<String, String> xiangXiMap = new HashMap<>();
                // The chosen URL and id are stored, so onTrainInfoLoaded prefers them next time.
                xiangXiMap.put(PrefKeys.BG_MUSIC_URL, musicUrl);
                xiangXiMap.put(PrefKeys.BG_MUSIC_ID, bgMusicId);
                PreferenceUtils.saveValues(getPageContext(), xiangXiMap);
                //切换老师声音
                String isUsedTeacherVoiceID = data.getStringExtra("isUsedTeacherVoiceID");
                String usedTeacherVoiceUrl = data.getStringExtra("usedTeacherVoiceUrl");
                // The teacher voice changes only when both its id and URL are non-empty. The train
                // info then takes them, is cached again, and the session restarts from zero with
                // the new voice; otherwise the timing continues unchanged.
                if (!TextUtils.isEmpty(isUsedTeacherVoiceID) && !TextUtils.isEmpty(usedTeacherVoiceUrl)) {
                    voiceId = data.getStringExtra("isUsedTeacherVoiceID");
                    trainInfo.setVoiceMusicUrl(data.getStringExtra("usedTeacherVoiceUrl"));
                    trainInfo.setSectionVoiceID(FormatUtils.parseInt(voiceId, 0));
                    //缓存数据
                    UserTrainList userTrainList = new UserTrainList();
                    userTrainList.setSectionId(sectionId);
                    userTrainList.setTimeType(timeType);
                    userTrainList.setUsertraininfo(new Gson().toJson(trainInfo));
                    TrainDbManager.getInstance(getPageContext()).saveTrainInfo(userTrainList);

                    resetProgress();
                }
            }
        }
    }

    /**
     * Last percent string built by the tick, such as "50.0".
     */
    String progressValue = "0";

    /**
     * Stops the clock and drops its listener, then zeroes every timing and cycle counter,
     * including totalTime so the next startChronometerTimer sums the cycles again. It clears the
     * display and cancels running sets; playMedia then prepares the voice, whose callback restarts
     * the chronometer from now.
     */
    private void resetProgress() {
        LogUtils.log("UserBeganTrainActivity", "reStart====" + totalTime);
        if (null != chronometer) {
            chronometer.stop();
            chronometer.setOnChronometerTickListener(null);
        }
        pauseTotal = 0;
        pauseStart = 0;
        startTime = 0;
        voicePlayLeiJiTime = 0;
        totalTime = 0;
        cycleIndex = 0;
        elapsedTime = 0;
        progressText.setText("0%");
        timerText.setText("00:00");
        actionDetailText.setText(String.format(getString(R.string.action_details), ""));
        waveView.setWaveHeightPercent(0.0f); // 波浪高
        waveView.stopWave();
        rippleCount = 0;
        loopCount = 0;
        // The end listeners go first, so the cancel does not start the set again.
        if (voiceSetAnimator != null && voiceSetAnimator.isRunning()) {
            voiceSetAnimator.removeAllListeners();
            voiceSetAnimator.cancel();
            voiceSetAnimator = null;
            animating = false;
        }
        if (rippleSetAnimator != null && rippleSetAnimator.isRunning()) {
            rippleSetAnimator.removeAllListeners();
            rippleSetAnimator.cancel();
            rippleSetAnimator = null;
            animating = false;
        }
        // 播放背景音乐和录音
        playMedia();
    }

    /**
     * The voice always plays from the train info's URL; background music plays from musicUrl only
     * when it is on.
     */
    private void playMedia() {
        // 播放背景音乐和录音
        String voiceMusicUrl = trainInfo.getVoiceMusicUrl();
        Uri voiceUri = Uri.parse(voiceMusicUrl);
        playVoice(getBaseContext(), voiceUri);
        Uri bgMusicUrl = Uri.parse(musicUrl);
        if (bgMusicOn) {
            playBgMusic(getBaseContext(), bgMusicUrl);
        }
    }

    /**
     * Handles home and recents presses, outgoing calls and the custom teacher-change action, the
     * last by registering a call-state listener.
     */
    class TrainSystemReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.log("broad", "进入" + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                LogUtils.log("broad", "reason=" + reason);
                if (reason != null) {
                    // The "homekey" reason and the "recentapps" or "fs_gesture" reasons do the
                    // same thing: keep media playing and show the floating view when none is set.
                    if (reason.equals("homekey")) {
                        //表示按了home键,程序到了后台
                        LogUtils.log("broad", "进入11" + keepMediaPlaying);
                        keepMediaPlaying = true;
                        if (FloatingManager.get().getView() == null) {
                            showFloatingView();
                        }
                        LogUtils.log("broad", "进入22" + keepMediaPlaying);
                    } else if (reason.equals("recentapps") || reason.equals("fs_gesture")) {
                        //表示长按home键,弹出最近使用的应用
                        LogUtils.log("broad", "进入11" + keepMediaPlaying);
                        keepMediaPlaying = true;
                        if (FloatingManager.get().getView() == null) {
                            showFloatingView();
                        }
                        LogUtils.log("broad", "进入22" + keepMediaPlaying);
                    }
                }
            } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
                // Sets the flag false before calling onPause directly, so media, vibration and the
                // animation sets pause.
                keepMediaPlaying = false;
                onPause();
            } else {//其他广播，监听电话状态
                // Any other registered action registers the call-state listener once; later
                // broadcasts find it registered.
                TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != phoneStateListener) {
                    return;
                }
                // Ringing and off-hook pause media the same way. Idle calls onResume, which sets
                // keepMediaPlaying true and starts the players again.
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        switch (state) {
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                LogUtils.log("phone", "idle--接听");
                                keepMediaPlaying = false;
                                onPause();
                                break;
                            case TelephonyManager.CALL_STATE_IDLE:
                                LogUtils.log("phone", "idle--挂断");
                                //需要回到播放界面
                                onResume();

                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                LogUtils.log("phone", "idle--响铃：来电号码");
                                keepMediaPlaying = false;
                                onPause();
                                break;
                        }
                    }
                };
                tMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }
}
