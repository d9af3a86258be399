/*
 * Hosts the bottom-tab main screen. onCreate inflates the layout, starts third-party SDKs, shows
 * the home tab, wires tab clicks and a process-wide lifecycle observer, and sets the loading
 * state. onPageLoad then fetches a setting that hides or shows the community tab, and checks for
 * updates. Tab clicks go through updateTabs for styling and switchFragment, which keeps one
 * fragment per tab tagged by its view id and hides the others. The observer starts a training
 * service when the app goes to background mid-session and, on return, opens the training-end page
 * for an unfinished session.
 */
package com.sysalio.indong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.utils.AppUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.version.VersionChecker;
import com.igexin.sdk.PushManager;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.tencent.bugly.crashreport.CrashReport;
import com.sysalio.indong.activity.user.BeganTrainService;
import com.sysalio.indong.activity.user.UserBeganTrainActivity;
import com.sysalio.indong.activity.user.UserTrainEndActivity;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.SettingApi;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.fragment.community.CommunityHomeHeaderFragment;
import com.sysalio.indong.helper.TrainPlayer;
import com.sysalio.indong.fragment.HomeFragment;
import com.sysalio.indong.fragment.ServiceTabFragment;
import com.sysalio.indong.fragment.UserCenterFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends HHSoftBaseActivity implements View.OnClickListener {
    private TextView homeTabText;
    /**
     * The four tab containers. Each view id doubles as the tab key passed to updateTabs and
     * switchFragment and as the fragment tag.
     */
    private LinearLayout homeTab, serviceTab, mineTab, communityTab;
    // 点击两次退出应用
    private long lastBackPressTime;
    /**
     * Assigned in initTabs, and switchFragment uses it to begin every transaction, so initTabs
     * must run before any tab switch.
     */
    private FragmentManager fragmentManager;
    /**
     * Fragment currently shown in tab_content. It stays null until the first switchFragment call,
     * and onResume calls into it when the isFirstTip extra is set.
     */
    private Fragment currentFragment;
    /**
     * As bound in createContentView, mineTabText is the label inside the tv_tab_index_mall tab and
     * mineTabIcon is the label inside tv_tab_index_user.
     */
    private TextView serviceTabText, mineTabText, mineTabIcon, extraText;
    /**
     * Read from the setting response in onPageLoad. It stays null until that request returns code
     * 100.
     */
    private String explainContent;
    /**
     * Kept so onDestroy can remove this same observer from the process lifecycle.
     */
    private LifecycleChecker lifecycleChecker;

    /**
     * 初始化第三方
     */
    private void initThirdPartySdks() {
        // 第三方平台初始化
        Map<String, String> shareValues = new HashMap<>();
        // Each entry maps a key read by HHSoftThirdTools to one sharing platform's app id.
        shareValues.put("key_wechat_app_id", "YOUR_WECHAT_APP_ID");
        shareValues.put("key_qq_app_id", "YOUR_QQ_APP_ID");
        shareValues.put("key_sina_app_id", "YOUR_SINA_APP_ID");
        // The application context outlives this activity, so anything the SDK keeps from it does
        // not pin the activity.
        HHSoftThirdTools.init(getApplicationContext(), shareValues);

        // 崩溃报告初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //初始化个推推送方法
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    /**
     * 初始化页面
     */
    private void initTabs() {
        fragmentManager = getSupportFragmentManager();
        // Home is the starting tab. switchFragment adds HomeFragment on first use and sets
        // currentFragment, and updateTabs then gives the home tab its selected icon.
        switchFragment(R.id.tv_tab_index_home);
        updateTabs(R.id.tv_tab_index_home);

    }

    /**
     * 创建主界面
     */
    private View createContentView() {
        // Inflated with no parent. onCreate adds it to the base activity's container view.
        View contentView = View.inflate(getPageContext(), R.layout.activity_main, null);
        // These view ids are the same ones onClick, updateTabs and switchFragment compare against.
        homeTab = (LinearLayout) contentView.findViewById(R.id.tv_tab_index_home);
        homeTabText = (TextView) contentView.findViewById(R.id.act_main_home_text);
        serviceTab = (LinearLayout) contentView.findViewById(R.id.tv_tab_index_service);
        serviceTabText = (TextView) contentView.findViewById(R.id.act_main_service_text);
        communityTab = (LinearLayout) contentView.findViewById(R.id.tv_tab_index_mall);
        mineTabText = (TextView) contentView.findViewById(R.id.act_main_mall_text);
        extraText = (TextView) contentView.findViewById(R.id.act_main_service_text_drawble);
        mineTab = (LinearLayout) contentView.findViewById(R.id.tv_tab_index_user);
        mineTabIcon = (TextView) contentView.findViewById(R.id.act_main_user_text_drawable);
        return contentView;
    }

    /**
     * 检查新版本
     */
    private void checkUpdate() {
        // Called only from the success path of onPageLoad, so the version check runs after the
        // page has switched to SUCCESS.
        VersionChecker.getInstance().checkVersion(getPageContext(), this, false);
    }

    /**
     * Two back presses within 3000 ms finish the activity. A press at t=10000 after one at t=8000
     * (a gap of 2000) finishes. A gap of 3500 shows the hint again and restarts the window from
     * the new time. Because lastBackPressTime starts at zero, the first press always shows the
     * hint.
     */
    private void handleBackPress() {
        long thisBackPressTime = System.currentTimeMillis();
        if (thisBackPressTime - lastBackPressTime > 3000) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.hint_double_back_to_quit);
            lastBackPressTime = thisBackPressTime;
        } else {
            finish();
        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        homeTab.setOnClickListener(this);
        serviceTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // Registered on ProcessLifecycleOwner, so the callbacks fire when the whole app moves
        // between foreground and background, not when only this activity stops.
        lifecycleChecker = new LifecycleChecker();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleChecker);
    }


    /**
     * Restyles all four tabs for the selected view id. Every branch resets the texts to the same
     * strings and only the top drawables change, so a new tab needs its own branch. Any id other
     * than home, service or mall, including tv_tab_index_user, falls to the last branch.
     */
    public void updateTabs(int index) {
        if (index == R.id.tv_tab_index_home) {
            homeTabText.setText(getString(R.string.tab_index_home));
            serviceTabText.setText(getString(R.string.tab_index_service));
            mineTabText.setText(getString(R.string.tab_index_mall));
            mineTabIcon.setText(getString(R.string.tab_index_user));
            // Resource ids with 0 for the left, right and bottom slots leave only a top icon.
            homeTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_train, 0, 0);
            serviceTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_service_choose, 0, 0);
            mineTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mall_normaol, 0, 0);
            mineTabIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mine_normal, 0, 0);
        } else if (index == R.id.tv_tab_index_service) {
            homeTabText.setText(getString(R.string.tab_index_home));
            serviceTabText.setText(getString(R.string.tab_index_service));
            mineTabText.setText(getString(R.string.tab_index_mall));
            mineTabIcon.setText(getString(R.string.tab_index_user));
            homeTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_normal, 0, 0);
            serviceTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_service, 0, 0);
            mineTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mall_normaol, 0, 0);
            mineTabIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mine_normal, 0, 0);
        } else if (index == R.id.tv_tab_index_mall) {
            homeTabText.setText(getString(R.string.tab_index_home));
            serviceTabText.setText(getString(R.string.tab_index_service));
            mineTabText.setText(getString(R.string.tab_index_mall));
            mineTabIcon.setText(getString(R.string.tab_index_user));
            homeTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_normal, 0, 0);
            serviceTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_service_choose, 0, 0);
            mineTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mall, 0, 0);
            mineTabIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mine_normal, 0, 0);
        } else {
            homeTabText.setText(getString(R.string.tab_index_home));
            serviceTabText.setText(getString(R.string.tab_index_service));
            mineTabText.setText(getString(R.string.tab_index_mall));
            mineTabIcon.setText(getString(R.string.tab_index_user));
            homeTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_normal, 0, 0);
            serviceTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_service_choose, 0, 0);
            mineTabText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mall_normaol, 0, 0);
            mineTabIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_index_mine_choose, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four tab ids act. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_tab_index_home:
            case R.id.tv_tab_index_service:
            case R.id.tv_tab_index_mall:
            case R.id.tv_tab_index_user:
                updateTabs(v.getId());
                switchFragment(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. createContentView sets the tab fields that updateTabs (via initTabs) and
     * bindListeners dereference, so the view must be created first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the base activity's top area, so this screen has no header from the base class.
        topViewManager().topView().removeAllViews();

        containerView().addView(createContentView());

        initThirdPartySdks();

        initTabs();

        bindListeners();

        // 界面加载中
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * LifecycleChecker is an inner class holding this activity, and ProcessLifecycleOwner lives as
     * long as the process. Without this removal, the destroyed activity would stay referenced and
     * its callbacks could still fire.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleChecker != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleChecker);
        }
        Log.i("dev==service--", "onDestroy: MainActivity");
        //退出时关闭训练服务
        Intent intent = new Intent(this, BeganTrainService.class);
        // Ends any background training service that onAppToBackground started.
        stopService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first down event of a back press. Other keys and repeated events fall
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            handleBackPress();
            // Returning true keeps the default back handling from also closing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The extra is read from the launching intent every time. While it is set, the current
        // fragment is sent RESULT_OK with request code 0 on every resume. currentFragment is
        // non-null here because onCreate already ran initTabs.
        if (getIntent().getBooleanExtra("isFirstTip", false)) {
            currentFragment.onActivityResult(0, Activity.RESULT_OK, null);
        }

        // Paired with the detach in onStop, so the floating view is attached only while this
        // activity is between onResume and onStop.
        com.imuxuan.floatingview.FloatingView.get().attach(this);
        // When getView returns null no image is loaded, but the click listener below is still set.
        FrameLayout flLay = com.imuxuan.floatingview.FloatingView.get().getView();
        if (flLay != null) {
            // Relies on the floating layout having a FrameLayout as its first child, with an
            // ImageView as that FrameLayout's first child.
            FrameLayout floatLay = (FrameLayout) flLay.getChildAt(0);
            ImageView floatImg = (ImageView) floatLay.getChildAt(0);
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.mipmap.home_logo);
            requestBuilder.listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                    if (o instanceof GifDrawable) {
                        GifDrawable drawable = (GifDrawable) o;
                        // -1 is Glide's LOOP_FOREVER value, so the logo animation repeats without
                        // end.
                        drawable.setLoopCount(-1); // 设置GIF循环次数
                    }
                    // Returning false lets Glide still put the resource into floatImg. Returning
                    // true would skip that step.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                    return false;
                }
            });
            requestBuilder.into(floatImg);
        }
        com.imuxuan.floatingview.FloatingView.get().listener(new com.imuxuan.floatingview.MagnetViewListener() {
            @Override
            public void onClick(FloatingMagnetView magnetView) {//点击悬浮窗返回训练界面
                // Removed before the training page opens, so the floating shortcut no longer shows
                // while training is on screen.
                com.imuxuan.floatingview.FloatingView.get().remove();
                Intent intent = new Intent(getPageContext(), UserBeganTrainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        com.imuxuan.floatingview.FloatingView.get().detach(this);
    }

    /**
     * Its ON_STOP and ON_START methods track the whole app going to background and coming back,
     * because the observer is added to the process lifecycle.
     */
    public class LifecycleChecker implements LifecycleObserver {

        /**
         * A non-null train info counts as a session in progress. From Android O, an app going to
         * background must start the service with startForegroundService, and the service then has
         * to call startForeground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppToBackground() {
            //从前台退回后台
            if (TrainPlayer.getInstance().getTrainInfo() != null) {
                //启动训练服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(MainActivity.this, BeganTrainService.class));
                } else {
                    startService(new Intent(MainActivity.this, BeganTrainService.class));
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppToForeground() {
            //从后台切至前台
            if (!TrainPlayer.getInstance().isPlaying()) {
                // Checked only when nothing is playing. Both stored ids must be non-empty for the
                // training-end page to open.
                String logId = PreferenceUtils.getString(getPageContext(), PreferenceKeys.trainInfoLoginId);
                String sectionId = PreferenceUtils.getString(getPageContext(), PreferenceKeys.trainInfoSectionId);
                //判断当前是否有训练没训练完
                if (!TextUtils.isEmpty(logId) && !TextUtils.isEmpty(sectionId)) {
                    //跳转到未完成的训练界面
                    Intent intent = new Intent(getPageContext(), UserTrainEndActivity.class);
                    // Passed under the keys logID and sectionID, which UserTrainEndActivity must
                    // read under the same names.
                    intent.putExtra("logID", logId);
                    intent.putExtra("sectionID", sectionId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Requests setting 48 and compares its explainContent field with the app name. If they are
     * equal the community tab is hidden; anything else, including a null field, shows it. A
     * non-100 code and a request error both set FAILED, and checkUpdate runs only on success.
     */
    @Override
    protected void onPageLoad() {
        SettingApi.getExplainContent("48", (call, response) -> {
            Log.i("dbg", "response.result==" + response.result);
            if (response.code == 100) {
                explainContent = JsonUtils.getStringValue(response.result, "explainContent");
                Log.i("dbg", "explainContent==" + explainContent);
                Log.i("dbg", "appName==" + AppUtils.getAppName(getPageContext()));

                if (AppUtils.getAppName(getPageContext()).equals(explainContent)) {
                    communityTab.setVisibility(View.GONE);
                } else {
                    communityTab.setVisibility(View.VISIBLE);
                }
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                checkUpdate();

            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * Looks up the tab's fragment by the tag "" + id, which is the view id as decimal text. If
     * none exists, it creates one; any id other than home, service or mall gets
     * UserCenterFragment. It then adds it to tab_content.
     */
    public void switchFragment(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tags are stable across switches, so each tab's fragment is created at most once while
        // the manager keeps it.
        Fragment fragment = fragmentManager.findFragmentByTag("" + id);
        if (fragment == null) {
            if (id == R.id.tv_tab_index_home) {
                fragment = new HomeFragment();
            } else if (id == R.id.tv_tab_index_service) {
                fragment = new ServiceTabFragment();
            } else if (id == R.id.tv_tab_index_mall) {
                fragment = new CommunityHomeHeaderFragment();
            } else {
                fragment = new UserCenterFragment();
            }
            transaction.add(R.id.tab_content, fragment, "" + id);
        }
        if (currentFragment != null) {
            // hide only changes visibility and does not move the fragment's lifecycle, so the
            // outgoing fragment's onPause is called directly. Clicking the tab already shown hides
            // and then shows the same fragment in one transaction, leaving it visible.
            currentFragment.onPause();
            transaction.hide(currentFragment);
        }
        currentFragment = fragment;

        transaction.show(fragment);
        transaction.commit();
        // Runs the commit now instead of on a later main-loop pass, so the visible fragment
        // matches currentFragment when this method returns.
        fragmentManager.executePendingTransactions();
    }

    public String getExplainContent() {
        // Null until onPageLoad gets a 100 response.
        return explainContent;
    }
}
