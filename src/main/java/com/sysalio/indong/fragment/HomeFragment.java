/*
 * Builds the home screen. It adds a header of module tiles, an exercise-duration label, a ranking
 * label, a notice marquee, a training-stage list and a video row, and fills them from the home
 * index request. onPageLoad runs on every resume, on pull-to-refresh, after a successful stage
 * unlock and after an OK activity result. Each successful load replaces indexInfo, which every
 * click handler reads by position. Taps on views, marquee items and adapter items all end in one
 * of three listener methods. Most entries first send guests to LoginActivity. Each load can also
 * show an account-disabled dialog and, once per stored flag, a first-login explanation dialog.
 */
package com.sysalio.indong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.dialog.DialogUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.activity.user.UserCheckTestActivity;
import com.sysalio.indong.activity.user.UserFirsrTestActivity;
import com.sysalio.indong.activity.user.UserNoticeActivity;
import com.sysalio.indong.activity.user.UserSignUpActivity;
import com.sysalio.indong.activity.user.UserTestRankActivity;
import com.sysalio.indong.activity.user.UserTrainRecordActivity;
import com.sysalio.indong.activity.user.UserTrainRoomActivity;
import com.sysalio.indong.activity.user.UserTrainStageActivity;
import com.sysalio.indong.activity.user.UserVideoActivity;
import com.sysalio.indong.adapter.item.TrainStageListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.CancelAccountInfo;
import com.sysalio.indong.model.viewmodel.MainIndexInfo;

import java.text.DecimalFormat;

import retrofit2.Call;

/**
 * Acts as the click listener for header views and video rows, for TrainStageListAdapter callbacks
 * and for marquee item taps.
 */
public class HomeFragment extends BaseLoadFragment implements View.OnClickListener, AdapterViewClickListener, MarqueeView.OnItemClickListener {
    private LinearLayout trainRoomLayout, rankLayout, checkTestLayout, noticeLayout, signUpLayout, helpLayout, videoListLayout;
    private LinearLayout trainStageContainer, videoContainer;
    private ImageView scanIcon, module1Image, module2Image, module3Image, module4Image, trainRoomIcon;
    private TextView rankingText, durationText, module1Name, module2Name, module3Name, module4Name, statusText;
    private MarqueeView noticeMarquee;
    private HHAtMostListView trainStageList;
    /**
     * Holds the latest successful home index; it is null until the first code-100 response, and
     * click handlers assume it is set.
     */
    private MainIndexInfo indexInfo;
    private TextView subtitleText;

    /**
     * Fetches explanation content for id "3". On code 100 it shows a confirm dialog, and the
     * positive button opens UserFirsrTestActivity. Failures are ignored silently.
     */
    private void loadExplainSetting() {
        Call explainSettingCall = ApiRequests.getExplainSettingContent("3", (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                CancelAccountInfo cancelAccountInfo = (CancelAccountInfo) response.object;
                DialogUtil.showConfirmDialog(getPageContext(),
                        cancelAccountInfo.getExplainContent(), (dialog, which) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == which) {
                                startActivity(new Intent(getPageContext(),
                                        UserFirsrTestActivity.class));
                            }
                        });
            }
        }, (call, throwable) -> {
        });
        addRequestCallToMap("getExplainSettingContent", explainSettingCall);
    }

    /**
     * Must run after initViews, since these fields are assigned there. Every view routes to
     * onClick by id, except marquee items, which go to onItemClick(int, TextView).
     */
    private void bindClickListeners() {
        scanIcon.setOnClickListener(this);
        rankingText.setOnClickListener(this);
        checkTestLayout.setOnClickListener(this);
        trainRoomLayout.setOnClickListener(this);
        signUpLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        noticeMarquee.setOnItemClickListener(this);
        trainRoomIcon.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        durationText.setOnClickListener(this);
    }

    private void initViews() {
        // The whole home layout is one inflated header added to the base fragment's container.
        View headerView = View.inflate(getPageContext(), R.layout.layout_home_header, null);
        containerView().addView(headerView);
        durationText = headerView.findViewById(R.id.tv_person_spend_time);
        scanIcon = headerView.findViewById(R.id.iv_scan_pic);
        rankingText = headerView.findViewById(R.id.tv_rank_number);
        checkTestLayout = headerView.findViewById(R.id.ll_personality_Test);
        module1Image = headerView.findViewById(R.id.iv_personality_Test_bg);
        module1Name = headerView.findViewById(R.id.tv_personality_Test);
        subtitleText = headerView.findViewById(R.id.tv_module_subtitle);
        statusText = headerView.findViewById(R.id.tv_test_rank);
        trainRoomLayout = headerView.findViewById(R.id.ll_train_room);
        module2Image = headerView.findViewById(R.id.iv_train_room_bg);
        module2Name = headerView.findViewById(R.id.tv_train_room);
        signUpLayout = headerView.findViewById(R.id.ll_sign_up);
        module3Image = headerView.findViewById(R.id.iv_sign_up_bg);
        module3Name = headerView.findViewById(R.id.tv_sign_up);
        helpLayout = headerView.findViewById(R.id.ll_help);
        module4Image = headerView.findViewById(R.id.iv_help_bg);
        module4Name = headerView.findViewById(R.id.tv_help);
        noticeLayout = headerView.findViewById(R.id.ll_notice);
        noticeMarquee = headerView.findViewById(R.id.tv_notice_scree);
        trainStageContainer = headerView.findViewById(R.id.ll_train_stage_container);
        trainStageList = headerView.findViewById(R.id.lv_train_stage);
        videoContainer = headerView.findViewById(R.id.ll_video_container);
        trainRoomIcon = headerView.findViewById(R.id.iv_train_room_gif);
        videoListLayout = headerView.findViewById(R.id.ll_video_list);
        rankLayout = headerView.findViewById(R.id.ll_test_rank);
        // getSex must return non-null for equals. Value "1" swaps the status text and rank
        // background; other values keep the layout defaults.
        if (UserPrefs.getSex(getPageContext()).equals("1")) {
            statusText.setText(R.string.pf_train_english);
            rankLayout.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.home_rank_bg));
        }
    }

    /**
     * Assumes indexInfo is non-null, the duration is an integer string, and the module list has at
     * least four entries; otherwise parsing or indexing throws.
     */
    private void renderIndex() {
        // Under 60 the raw value is shown with the seconds string. Otherwise it is divided by 60
        // and formatted to one decimal, e.g. "150" → 2.5 → "2.5" and "90" → "1.5".
        if (Integer.parseInt(indexInfo.getCumulativeExerciseDuration()) < 60) {
            durationText.setText(String.format(getString(R.string.cumulative_exercise_duration_sec),
                    indexInfo.getCumulativeExerciseDuration()));
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            Float time = Float.parseFloat(indexInfo.getCumulativeExerciseDuration()) / 60;
            durationText.setText(String.format(getString(R.string.cumulative_exercise_duration), decimalFormat.format(time)));
        }
        rankingText.setText(indexInfo.getRanking());
        // The four module tiles are bound to fixed indexes 0 to 3, each with a default drawable
        // shown until its image loads.
        module1Name.setText(indexInfo.getModuleList().get(0).getModuleName());
        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.home_module_default,
                indexInfo.getModuleList().get(0).getModuleImg(), module1Image);
        module2Name.setText(indexInfo.getModuleList().get(1).getModuleName());
        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.home_module_default,
                indexInfo.getModuleList().get(1).getModuleImg(), module2Image);
        module3Name.setText(indexInfo.getModuleList().get(2).getModuleName());
        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.home_module_default,
                indexInfo.getModuleList().get(2).getModuleImg(), module3Image);
        module4Name.setText(indexInfo.getModuleList().get(3).getModuleName());
        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.home_module_default,
                indexInfo.getModuleList().get(3).getModuleImg(), module4Image);
        // The marquee is restarted only when notices exist; an empty or null list leaves any
        // earlier content and hides the notice row below.
        if (indexInfo.getNoticeList() != null && indexInfo.getNoticeList().size() > 0) {
            noticeMarquee.startWithList(indexInfo.getNoticeList());
        }
        // Passing this routes the adapter's view callbacks to onAdapterViewClick.
        trainStageList.setAdapter(new TrainStageListAdapter(getPageContext(),
                indexInfo.getTrainStageList(), this));
        trainStageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guests tapping a stage go to login and nothing else happens.
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // An unlocked stage ("1") opens its stage screen with the stage name and id.
                if (indexInfo.getTrainStageList().get(position).getIsUnlock().equals("1")) {
                    Intent intent = new Intent(getPageContext(), UserTrainStageActivity.class);
                    intent.putExtra("stageName", indexInfo.getTrainStageList().get(position).getStageName());
                    intent.putExtra("trainStageID", indexInfo.getTrainStageList().get(position).getTrainStageID());
                    startActivity(intent);
                } else {
                    // A locked first stage always shows the not-unlocked toast. A later stage
                    // whose can-unlock flag is "1" is unlocked through addTrainExperience instead.
                    if (position > 0) {
                        if (indexInfo.getTrainStageList().get(position).getIsCanUnLock().equals("1")) {
                            addTrainExperience(indexInfo.getTrainStageList().get(position).getTrainStageID());
                        } else {
                            ToastUtils.getInstance().showToast(getPageContext(), R.string.train_not_unlock);
                        }
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.train_not_unlock);
                    }
                }
            }
        });
        // Clears the previous video rows so repeated loads do not duplicate them.
        videoListLayout.removeAllViews();
        // The null check sits in the loop condition, so a null video list runs zero iterations.
        for (int i = 0; indexInfo.getVideoList() != null && i < indexInfo.getVideoList().size(); i++) {
            View view = View.inflate(getPageContext(), R.layout.layout_home_video_item, null);
            ImageView videoImage = view.findViewById(R.id.iv_video_bg);
            // This local hides the field of the same name inside the loop; the visibility code
            // below uses the field.
            LinearLayout videoContainer = view.findViewById(R.id.rl_video_container);
            // The row index stored here is read back in the rl_video_container case of onClick to
            // find the video.
            videoContainer.setTag(i);
            TextView videoName = view.findViewById(R.id.tv_video_name);
            ImageLoaderUtils.loadRoundImage(getPageContext(), R.drawable.home_video_default,
                    indexInfo.getVideoList().get(i).getVideoImg(), videoImage, new int[]{9, 9, 9, 9});
            videoName.setText(indexInfo.getVideoList().get(i).getVideoName());
            videoContainer.setOnClickListener(this);
            videoListLayout.addView(view);
        }
        // Empty sections are set to GONE, and sections with content are set back to VISIBLE.
        if (indexInfo.getTrainStageList() == null || indexInfo.getTrainStageList().size() < 1) {
            trainStageContainer.setVisibility(View.GONE);
            trainStageList.setVisibility(View.GONE);
        } else {
            trainStageContainer.setVisibility(View.VISIBLE);
            trainStageList.setVisibility(View.VISIBLE);
        }
        if (indexInfo.getVideoList() == null || indexInfo.getVideoList().size() < 1) {
            videoContainer.setVisibility(View.GONE);
            videoListLayout.setVisibility(View.GONE);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            videoListLayout.setVisibility(View.VISIBLE);
        }
        if (indexInfo.getNoticeList() == null ||
                indexInfo.getNoticeList().size() < 1) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 直接添加体验训练
     */
    private void addTrainExperience(String trainStageID) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        Call addExperienceCall = ApiRequests.addUserTrainUnlock(UserPrefs.getUserIdOrZero(getPageContext()),
                trainStageID, "1", (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        onPageLoad();
                    }
                }, (call, throwable) -> RequestErrorHandler.handleFailure(getPageContext(), call));
        addRequestCallToMap("trainExperienceAdd", addExperienceCall);
    }

    /**
     * Every marquee item opens the notice list; the position and text view are not used.
     */
    @Override
    public void onItemClick(int position, TextView textView) {
        startActivity(new Intent(getPageContext(), UserNoticeActivity.class));
    }

    /**
     * Receives callbacks from TrainStageListAdapter. The more link opens notices; any other view
     * opens the help URL of the stage at that position.
     */
    @Override
    public void onAdapterViewClick(int position, View view) {
        if (view.getId() == R.id.tv_get_more) {
            startActivity(new Intent(getPageContext(), UserNoticeActivity.class));
        } else {
            Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
            intent.putExtra("title", getString(R.string.train_rule));
            intent.putExtra("url", indexInfo.getTrainStageList().get(position).getHelpDescUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onAdapterChildViewClick(int groupPosition, int childPosition, View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers a reload; cancelled results keep the current data.
        if (resultCode == Activity.RESULT_OK) {
            onPageLoad();
        }
    }

    @Override
    public void onClick(View v) {
        // Personality test, train room, sign-up, duration and rank entries go to login for guests
        // and return early. Scan, help, the train-room icon and notices open without a login
        // check.
        switch (v.getId()) {
            case R.id.iv_scan_pic: //扫一扫
                startActivity(new Intent(getPageContext(), CaptureActivity.class));
                break;
            case R.id.ll_personality_Test: //个性测试
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserCheckTestActivity.class));

                break;
            case R.id.ll_train_room:   //训练室
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserTrainRoomActivity.class));
                break;
            case R.id.ll_sign_up: //我要报名
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserSignUpActivity.class));
                break;
            case R.id.ll_help: //帮助
                Intent helpIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                helpIntent.putExtra("title", getString(R.string.in_guide));
                // The help web page is identified by explainId "4" rather than by a URL.
                helpIntent.putExtra("explainId", "4");
                startActivity(helpIntent);
                break;
            case R.id.iv_train_room_gif:
                startActivity(new Intent(getPageContext(), UserTrainRoomActivity.class));
                break;
            case R.id.tv_notice_scree:
            case R.id.ll_notice:
                startActivity(new Intent(getPageContext(), UserNoticeActivity.class));
                break;
            case R.id.tv_person_spend_time: //个性累计时长
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserTrainRecordActivity.class));
                break;
            case R.id.rl_video_container:
                // Unboxes the Integer tag set in renderIndex, then looks up that video in the
                // current indexInfo.
                int position = (int) v.getTag();
                LogUtils.log("dev", position + "");
                Intent videoIntent = new Intent(getPageContext(), UserVideoActivity.class);
                videoIntent.putExtra("videoUrl", indexInfo.getVideoList().get(position).getVideoUrl());
                videoIntent.putExtra("videoDuration", indexInfo.getVideoList().get(position).getVideoDuration());
                videoIntent.putExtra("videoImg", indexInfo.getVideoList().get(position).getVideoImg());
                startActivity(videoIntent);
                break;
            case R.id.ll_test_rank:
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                Intent rankIntent = new Intent(getPageContext(), UserTestRankActivity.class);
                // Opens the ranking screen with type "1".
                rankIntent.putExtra("type", "1");
                startActivity(rankIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from any opened screen refreshes the home data.
        onPageLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        //启动公告滚动
        noticeMarquee.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        //关闭公告滚动
        noticeMarquee.stopFlipping();
    }

    @Override
    protected void initView() {
        // The order matters. Views are found before listeners are bound, and the retry listener is
        // installed before the first LOADING state is entered.
        super.initView();
        topViewManager().topView().removeAllViews();
        initViews();
        bindClickListeners();
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data view re-enters LOADING to retry.
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onPageLoad();
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // An empty user id is replaced by "0", so guests still get a home index.
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        if (TextUtils.isEmpty(userID)) {
            userID = "0";
        }
        ApiRequests.getHomeIndex(userID, UserPrefs.getSex(getPageContext()), (call, response) -> {
            // Both callbacks end a running pull-to-refresh, so the refresh spinner always stops.
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            if (response.code == 100) {
                indexInfo = (MainIndexInfo) response.object;
                String isUsable = indexInfo.getIsUse();
                // Stores the inverse of isUse: empty or "0" stores "1", any other value stores
                // "0". For example, a server "1" is saved as "0".
                PreferenceUtils.saveString(getPageContext(), PreferenceKeys.isUse,
                        TextUtils.isEmpty(isUsable) || "0".equals(isUsable) ? "1" : "0");
                // Only an explicit "0" shows the stop-use notice; its positive button logs the
                // user out.
                if ("0".equals(isUsable)) {
                    DialogUtil.showNoticeDialog(getPageContext(), getString(R.string.account_stop_use),
                            (dialog, which) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == which) {
                                    UserPrefs.logout(getPageContext(), null, null);
                                }
                            });
                }
                // Rendering runs before the first-login check, so the page is filled even if the
                // explanation dialog opens.
                renderIndex();
                String hasFirstLoginTip = PreferenceUtils.getString(getPageContext(),
                        PreferenceKeys.hasFirstLoginTip);
                boolean isLoggedIn = UserPrefs.isLoggedIn(getPageContext());
                if (TextUtils.isEmpty(hasFirstLoginTip) && isLoggedIn) {
                    // The flag is saved before the request, so the explanation is fetched at most
                    // once while the flag persists, even if that request fails.
                    PreferenceUtils.saveString(getPageContext(), PreferenceKeys.hasFirstLoginTip, "1");
                    loadExplainSetting();
                }
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (response.code == 101) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> {
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            // Network failure shows the failed state and leaves indexInfo unchanged.
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }
}
