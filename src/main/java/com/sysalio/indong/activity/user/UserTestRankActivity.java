/*
 * Shows a ranking screen whose mode comes from the "type" intent extra: "0" loads a time ranking,
 * any other value loads a praise ranking with like buttons. Each load fetches up to 100 entries in
 * one request. On a first-page load the top three fill a podium header and are then removed from
 * the list. A row for the current user, built from the response's top-level fields, is then put at
 * the front of what the list receives. The load callbacks write rankData and the three rank-user
 * fields, and the click handlers read them, so podium and share taps depend on an earlier
 * successful first-page load. Podium likes reload from page one, while list likes patch the tapped
 * row in place.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.VersionCompare;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.adapter.item.RankAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserTestRankActivity extends HHSoftBaseListActivity<UserInfo> implements AdapterViewClickListener, View.OnClickListener {
    /**
     * Podium views, one set per place; createHeaderView is the only method that assigns them, so
     * they stay null until the header is built.
     */
    private ImageView firstHeadImage, secondHeadImage, thirdHeadImage;
    private TextView firstNameText, secondNameText, thirdNameText;
    private TextView firstStatText, secondStatText, thirdStatText;
    private LinearLayout firstRankLayout, secondRankLayout, thirdRankLayout;
    private LinearLayout rankPanelLayout, secondPanelLayout, thirdPanelLayout;
    private TextView firstCumulativeText, secondCumulativeText, thirdCumulativeText;
    private ImageView firstPraiseButton, secondPraiseButton, thirdPraiseButton;
    private ImageView backButton, shareButton;

    /**
     * Latest successful response; its ranking list is changed in place (top three removed, self
     * row inserted) and then handed to the list, and onItemClick and the share button read from
     * it.
     */
    private UserInfo rankData;
    private UserInfo rawUserData;
    /**
     * Value of the "type" extra; "0" selects the time ranking, anything else the praise ranking,
     * for the header layout, the data request and the adapter alike.
     */
    private String userType;
    private RankAdapter rankAdapter;

    /**
     * Entries that held places one to three in the last first-page response, kept after they are
     * removed from the list so podium taps can still reach them; each stays null until a response
     * has had that many entries.
     */
    private UserInfo firstRankUser;
    private UserInfo secondRankUser;
    private UserInfo thirdRankUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the base top bar; the inflated header supplies its own back button, title and
        // share button.
        topViewManager().topView().removeAllViews();
        // Must be read before createHeaderView, which branches on it.
        userType = getIntent().getStringExtra("type");
        // The header is built before bindClickListeners because that method uses the view fields
        // the header lookup assigns.
        getPageListView().addHeaderView(createHeaderView());
        bindClickListeners();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white_ffffff));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /*
     * UI binding */
    private void bindClickListeners() {
        // All eight views share this activity's onClick, which dispatches on view id.
        firstPraiseButton.setOnClickListener(this);
        secondPraiseButton.setOnClickListener(this);
        thirdPraiseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // 点击头像进入用户主页
        firstRankLayout.setOnClickListener(this);
        secondRankLayout.setOnClickListener(this);
        thirdRankLayout.setOnClickListener(this);
    }

    /**
     * Inflates the podium header and assigns every header view field.
     */
    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.activity_rank_module, null);

        backButton = (ImageView) getViewByID(headerView, R.id.iv_back);
        shareButton = (ImageView) getViewByID(headerView, R.id.iv_share);
        TextView titleText = (TextView) getViewByID(headerView, R.id.tv_title);

        firstRankLayout = (LinearLayout) getViewByID(headerView, R.id.ll_first);
        secondRankLayout = (LinearLayout) getViewByID(headerView, R.id.ll_second);
        thirdRankLayout = (LinearLayout) getViewByID(headerView, R.id.ll_third);
        rankPanelLayout = (LinearLayout) getViewByID(headerView, R.id.ll_rank);
        secondPanelLayout = (LinearLayout) getViewByID(headerView, R.id.ll_rank2);
        thirdPanelLayout = (LinearLayout) getViewByID(headerView, R.id.ll_rank3);

        firstHeadImage = (ImageView) getViewByID(headerView, R.id.iv_hade_rank);
        secondHeadImage = (ImageView) getViewByID(headerView, R.id.iv_hade_rank2);
        thirdHeadImage = (ImageView) getViewByID(headerView, R.id.iv_hade_rank3);

        firstNameText = (TextView) getViewByID(headerView, R.id.tv_name_rank);
        secondNameText = (TextView) getViewByID(headerView, R.id.tv_name_rank2);
        thirdNameText = (TextView) getViewByID(headerView, R.id.tv_name_rank3);

        firstStatText = (TextView) getViewByID(headerView, R.id.tv_time_rank);
        secondStatText = (TextView) getViewByID(headerView, R.id.tv_time_rank2);
        thirdStatText = (TextView) getViewByID(headerView, R.id.tv_time_rank3);

        firstCumulativeText = (TextView) getViewByID(headerView, R.id.tv_cumulative_rank);
        secondCumulativeText = (TextView) getViewByID(headerView, R.id.tv_cumulative_rank2);
        thirdCumulativeText = (TextView) getViewByID(headerView, R.id.tv_cumulative_rank3);

        firstPraiseButton = (ImageView) getViewByID(headerView, R.id.iv_praise);
        secondPraiseButton = (ImageView) getViewByID(headerView, R.id.iv_praise2);
        thirdPraiseButton = (ImageView) getViewByID(headerView, R.id.iv_praise3);

        // Time mode hides the cumulative label and like button of all three places and uses the
        // time-ranking title; praise mode keeps them visible and uses the activity-ranking title.
        if (userType.equals("0")) {
            firstCumulativeText.setVisibility(View.GONE);
            secondCumulativeText.setVisibility(View.GONE);
            thirdCumulativeText.setVisibility(View.GONE);

            firstPraiseButton.setVisibility(View.GONE);
            secondPraiseButton.setVisibility(View.GONE);
            thirdPraiseButton.setVisibility(View.GONE);

            titleText.setText(getPageContext().getString(R.string.indong_study_time_ranking));
        } else {
            titleText.setText(getPageContext().getString(R.string.indong_study_activity_ranking));
        }

        // Pushes the second and third podium columns inward by a fifteenth of the screen width
        // each, e.g. 72 px on a 1080 px wide screen; integer division drops any remainder.
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        ((LinearLayout.LayoutParams) secondRankLayout.getLayoutParams()).leftMargin = screenWidth / 15;
        ((LinearLayout.LayoutParams) thirdRankLayout.getLayoutParams()).rightMargin = screenWidth / 15;
        return headerView;
    }

    /*
     * View state updates */
    // 累计时间
    private void bindCumulativeTimes(int i, TextView textView) {
        // Sets the cumulative label for each of the first three entries the list actually has, so
        // a two-entry list leaves the third label unchanged.
        if (rankData.getRankingList().size() > 0) {
            firstCumulativeText.setText(rankData.getRankingList().get(0).getCumulativeExerciseDuration());
        }
        if (rankData.getRankingList().size() > 1) {
            secondCumulativeText.setText(rankData.getRankingList().get(1).getCumulativeExerciseDuration());
        }
        if (rankData.getRankingList().size() > 2) {
            thirdCumulativeText.setText(rankData.getRankingList().get(2).getCumulativeExerciseDuration());
        }
    }

    // 时间数据源
    private void showTimeRanking() {
        // Reads positions 0 to 2 of the unmodified list, so it must run before the top three are
        // removed. Each block also re-shows the panels of higher places: three entries end with
        // every panel visible, while one entry shows only the first column and the outer panel.
        if (rankData.getRankingList().size() > 0) {
            // Sex "0" passes the woman default head drawable to the image loader; any other value
            // passes the man default.
            if (rankData.getRankingList().get(0).getSex().equals("0")) {
                ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_woman, rankData.getRankingList().get(0).getHeadImg(), firstHeadImage);
            } else {
                ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_man, rankData.getRankingList().get(0).getHeadImg(), firstHeadImage);
            }

            firstNameText.setText(rankData.getRankingList().get(0).getNickName());
            bindCumulativeTimes(0, firstStatText);
            firstRankLayout.setVisibility(View.VISIBLE);
            rankPanelLayout.setVisibility(View.VISIBLE);
            firstPraiseButton.setVisibility(View.GONE);
            firstStatText.setText(rankData.getRankingList().get(0).getDuraTime());
        }

        if (rankData.getRankingList().size() > 1) {
            if (rankData.getRankingList().get(1).getSex().equals("0")) {
                ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_woman, rankData.getRankingList().get(1).getHeadImg(), secondHeadImage);
            } else {
                ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_man, rankData.getRankingList().get(1).getHeadImg(), secondHeadImage);
            }

            secondNameText.setText(rankData.getRankingList().get(1).getNickName());
            bindCumulativeTimes(1, secondStatText);
            secondRankLayout.setVisibility(View.VISIBLE);
            secondPanelLayout.setVisibility(View.VISIBLE);
            rankPanelLayout.setVisibility(View.VISIBLE);
            firstRankLayout.setVisibility(View.VISIBLE);
            secondPraiseButton.setVisibility(View.GONE);
            secondStatText.setText(rankData.getRankingList().get(1).getDuraTime());
        }

        if (rankData.getRankingList().size() > 2) {
            if (rankData.getRankingList().get(2).getSex().equals("0")) {
                ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_woman, rankData.getRankingList().get(2).getHeadImg(), thirdHeadImage);
            } else {
                ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_man, rankData.getRankingList().get(2).getHeadImg(), thirdHeadImage);
            }

            thirdNameText.setText(rankData.getRankingList().get(2).getNickName());
            bindCumulativeTimes(2, thirdStatText);
            thirdPanelLayout.setVisibility(View.VISIBLE);
            thirdRankLayout.setVisibility(View.VISIBLE);
            secondPanelLayout.setVisibility(View.VISIBLE);
            rankPanelLayout.setVisibility(View.VISIBLE);
            firstRankLayout.setVisibility(View.VISIBLE);
            secondRankLayout.setVisibility(View.VISIBLE);
            thirdPraiseButton.setVisibility(View.GONE);
            thirdStatText.setText(rankData.getRankingList().get(2).getDuraTime());
        }
    }

    // 点赞数据源
    private void showPraiseRanking() {
        // Same podium layout as the time mode, but the stat line shows the fan count, the
        // cumulative label is filled, and the like icon reflects whether the viewer already
        // praised that user. Every place passes the woman default head regardless of sex.
        if (rankData.getRankingList().size() > 0) {
            ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_woman, rankData.getRankingList().get(0).getHeadImg(), firstHeadImage);
            firstNameText.setText(rankData.getRankingList().get(0).getNickName());
            firstStatText.setText(rankData.getRankingList().get(0).getFanceNum());
            firstCumulativeText.setText(rankData.getRankingList().get(0).getCumulativeExerciseDuration());

            // "0" means not yet praised and gets fabulous_ic1; any other value, including null,
            // gets fabulous_ic.
            if ("0".equals(rankData.getRankingList().get(0).getIsPraise())) {
                firstPraiseButton.setImageResource(R.mipmap.fabulous_ic1);
            } else {
                firstPraiseButton.setImageResource(R.mipmap.fabulous_ic);
            }

            firstRankLayout.setVisibility(View.VISIBLE);
            rankPanelLayout.setVisibility(View.VISIBLE);
            // Saved while still at index 0, before loadPraiseRank strips the top three.
            firstRankUser = rankData.getRankingList().get(0);
        }

        if (rankData.getRankingList().size() > 1) {
            ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_woman, rankData.getRankingList().get(1).getHeadImg(), secondHeadImage);
            secondNameText.setText(rankData.getRankingList().get(1).getNickName());
            secondStatText.setText(rankData.getRankingList().get(1).getFanceNum());
            secondCumulativeText.setText(rankData.getRankingList().get(1).getCumulativeExerciseDuration());

            if ("0".equals(rankData.getRankingList().get(1).getIsPraise())) {
                secondPraiseButton.setImageResource(R.mipmap.fabulous_ic1);
            } else {
                secondPraiseButton.setImageResource(R.mipmap.fabulous_ic);
            }

            secondRankLayout.setVisibility(View.VISIBLE);
            secondPanelLayout.setVisibility(View.VISIBLE);
            rankPanelLayout.setVisibility(View.VISIBLE);
            firstRankLayout.setVisibility(View.VISIBLE);
            secondRankUser = rankData.getRankingList().get(1);
        }

        if (rankData.getRankingList().size() > 2) {
            ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.index_default_head_woman, rankData.getRankingList().get(2).getHeadImg(), thirdHeadImage);
            thirdNameText.setText(rankData.getRankingList().get(2).getNickName());
            thirdStatText.setText(rankData.getRankingList().get(2).getFanceNum());
            thirdCumulativeText.setText(rankData.getRankingList().get(2).getCumulativeExerciseDuration());

            if ("0".equals(rankData.getRankingList().get(2).getIsPraise())) {
                thirdPraiseButton.setImageResource(R.mipmap.fabulous_ic1);
            } else {
                thirdPraiseButton.setImageResource(R.mipmap.fabulous_ic);
            }

            thirdPanelLayout.setVisibility(View.VISIBLE);
            thirdRankLayout.setVisibility(View.VISIBLE);
            secondPanelLayout.setVisibility(View.VISIBLE);
            rankPanelLayout.setVisibility(View.VISIBLE);
            firstRankLayout.setVisibility(View.VISIBLE);
            secondRankLayout.setVisibility(View.VISIBLE);
            thirdRankUser = rankData.getRankingList().get(2);
        }
    }

    /**
     * The request always asks for page "1" with 100 entries; getPageIndex only decides whether the
     * podium is refreshed and the top three removed.
     */
    private void loadPraiseRank(LoadCallback loadCallback) {
        addRequestCallToMap("userAccountList", ApiRequests.getRankingList(UserPrefs.getUserIdOrZero(getPageContext()), "1", "100",
                (call, response) -> {
                    // Code 100 delivers the data, 101 an empty list, and any other code or a
                    // transport failure passes null to the callback.
                    if (response.code == 100) {
                        // Both fields point at the same object, so the removals and insertion
                        // below change the response's own list, which is also the list passed on.
                        rankData = rawUserData = (UserInfo) response.object;
                        if (getPageIndex() == 1) {
                            showPraiseRanking();
                            // 前三名显示在头部，从列表中移除
                            int i = 0;
                            // Removes at most three entries: with 5 entries, i runs 0, 1, 2 and
                            // leaves 2; with 2 entries, the size check stops after two removals.
                            while (rankData.getRankingList().size() > 0 && i <= 2) {
                                rankData.getRankingList().remove(0);
                                i++;
                            }
                        }
                        // 当前用户置于列表首位
                        UserInfo ud = new UserInfo();
                        // The self row copies only summary fields from the top-level response and
                        // is flagged with isSelf "1"; it is added on every successful load, not
                        // just the first page.
                        ud.setUserID(rankData.getUserID());
                        ud.setRanking(rankData.getRanking());
                        ud.setNickName(rankData.getNickName());
                        ud.setHeadImg(rankData.getHeadImg());
                        ud.setCumulativeExerciseDuration(rankData.getCumulativeExerciseDuration());
                        ud.setFanceNum(rankData.getFanceNum());
                        ud.setSex(rankData.getSex());
                        ud.setIsPraise(rankData.getIsPraise());
                        ud.setIsSelf("1");
                        rankData.getRankingList().add(0, ud);
                        loadCallback.onLoaded(rankData.getRankingList());
                    } else if (response.code == 101) {
                        loadCallback.onLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onLoaded(null);
                    }
                }, (call, e) -> loadCallback.onLoaded(null)));
    }


    /**
     * Same flow as loadPraiseRank, but against the test record request. The rank-user fields are
     * set here after showTimeRanking rather than inside it. The self row carries the duration
     * instead of the cumulative duration and fan count.
     */
    private void loadTimeRank(LoadCallback loadCallback) {
        addRequestCallToMap("userAccountList", ApiRequests.getUserPcTestRecordList(UserPrefs.getUserIdOrZero(getPageContext()), "1", "100",
                (call, response) -> {
                    if (response.code == 100) {
                        rankData = rawUserData = (UserInfo) response.object;
                        if (getPageIndex() == 1) {
                            showTimeRanking();
                            // Captured before the removal loop below, which would otherwise leave
                            // these positions holding places four to six.
                            if (rankData.getRankingList().size() > 0) {
                                firstRankUser = rankData.getRankingList().get(0);
                            }
                            if (rankData.getRankingList().size() > 1) {
                                secondRankUser = rankData.getRankingList().get(1);
                            }
                            if (rankData.getRankingList().size() > 2) {
                                thirdRankUser = rankData.getRankingList().get(2);
                            }

                            // 前三名显示在头部，从列表中移除
                            int i = 0;
                            while (rankData.getRankingList().size() > 0 && i <= 2) {
                                rankData.getRankingList().remove(0);
                                i++;
                            }
                        }

                        // 当前用户置于列表首位
                        UserInfo ud = new UserInfo();
                        ud.setUserID(rankData.getUserID());
                        ud.setRanking(rankData.getRanking());
                        ud.setNickName(rankData.getNickName());
                        ud.setHeadImg(rankData.getHeadImg());
                        ud.setDuraTime(rankData.getDuraTime());
                        ud.setIsPraise(rankData.getIsPraise());
                        ud.setSex(rankData.getSex());
                        ud.setIsSelf("1");
                        rankData.getRankingList().add(0, ud);
                        loadCallback.onLoaded(rankData.getRankingList());
                    } else if (response.code == 101) {
                        loadCallback.onLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onLoaded(null);
                    }
                }, (call, e) -> loadCallback.onLoaded(null)));
    }

    /**
     * Routes each load to the request that matches userType; results come back through
     * loadCallback.
     */
    @Override
    protected void getListData(LoadCallback loadCallback) {
        if (userType.equals("0")) {
            loadTimeRank(loadCallback);
        } else {
            loadPraiseRank(loadCallback);
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserInfo> beans) {
        // The adapter gets this activity as its click listener plus the same userType; the field
        // is kept so likeUserAt can refresh it.
        rankAdapter = new RankAdapter(getPageContext(), beans, this, userType);
        return rankAdapter;
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base list class; the requests themselves always send "1" and
        // "100".
        return 15;
    }

    @Override
    protected void onItemClick(int position) {
        // A user's community page opens only when their stored sex matches the logged-in user's;
        // otherwise the gender toast is shown. Position indexes rankData's list, whose index 0 is
        // the self row after a successful load.
        String ownerSex = UserPrefs.getSex(getPageContext());
        if (rankData.getRankingList().get(position).getSex().equals(ownerSex)) {
            Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
            intent.putExtra("friendsID", rankData.getRankingList().get(position).getUserID());
            startActivity(intent);
        } else {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.indong_study_gender);
        }
    }

    @Override
    public void onAdapterChildViewClick(int cutPosition, int subPosition, View view) {

    }

    public void likeUser(String stepId) {
        // Used by the podium like buttons; instead of patching anything locally, a success reloads
        // so header and list are rebuilt from fresh data.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.indong_study_click_like);
        addRequestCallToMap("userClickLike", ApiRequests.addPraise(UserPrefs.getUserIdOrZero(getPageContext()), stepId,
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        // Resetting to page one makes the next load a first-page load, so the
                        // podium is refilled and the top three stripped again.
                        setPageIndex(1);
                        onPageLoad();
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    /**
     * Used for list rows: once the server answers, it updates the row at index in place instead of
     * reloading.
     */
    public void likeUserAt(String stepId, int index) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.indong_study_click_like);
        addRequestCallToMap("userClickLike", ApiRequests.addPraise(UserPrefs.getUserIdOrZero(getPageContext()), stepId,
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // The current fan count is read with 0 as the fallback; e.g. "12" becomes "13"
                    // after a like and "11" after a cancel.
                    int fansCount = VersionCompare.stringToInt(getPageDataList().get(index).getFanceNum(), 0);
                    if (response.code == 100) {
                        // A message containing "取消" counts as an unlike, giving count minus one
                        // and isPraise "0"; any other success message counts as a like.
                        if (response.msg.contains("取消")) {
                            getPageDataList().get(index).setFanceNum("" + (fansCount - 1));
                            getPageDataList().get(index).setIsPraise("0");
                        } else {
                            getPageDataList().get(index).setFanceNum("" + (fansCount + 1));
                            getPageDataList().get(index).setIsPraise("1");
                        }
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                        // Redraws rows from the patched page data; the podium header is not
                        // touched here.
                        rankAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    @Override
    public void onAdapterViewClick(int position, View view) {
        // Only the list praise view is handled; the row's user ID is sent as the praise target,
        // along with its position for the in-place update.
        if (view.getId() == R.id.tv_list_praise) {
            likeUserAt(getPageDataList().get(position).getUserID(), position);
        }
    }

    @Override
    public void onClick(View view) {
        // Read once up front for the three podium profile cases below.
        String ownerSex = UserPrefs.getSex(getPageContext());
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_share:
                // Share content comes from the last response's share fields plus a new local image
                // path from PictureUtils; the dialog is anchored on the emptied top view.
                HHSoftShareInfo info = new HHSoftShareInfo();
                info.setActivity(this);
                info.setLocalImagePath(PictureUtils.newPhotoPath());
                info.setShareTitle(rankData.getShareTitle());
                info.setShareDesc(rankData.getShareContent());
                info.setLinkUrl(rankData.getShareUrl());
                ShareDialogHelper.showShareDialog(getPageContext(), topViewManager().topView(), info);
                break;

            case R.id.iv_praise:
                // Podium likes target the users captured during the last first-page load.
                likeUser(firstRankUser.getUserID());
                break;

            case R.id.iv_praise2:
                likeUser(secondRankUser.getUserID());
                break;

            case R.id.iv_praise3:
                likeUser(thirdRankUser.getUserID());
                break;

            case R.id.ll_first:
                if (firstRankUser.getSex().equals(ownerSex)) {
                    Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
                    intent.putExtra("friendsID", firstRankUser.getUserID());
                    startActivity(intent);
                } else {
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.indong_study_gender);
                }
                break;

            case R.id.ll_second:
                // Second and third places do nothing until a response has included that many
                // entries.
                if (secondRankUser != null) {
                    if (secondRankUser.getSex().equals(ownerSex)) {
                        Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        intent.putExtra("friendsID", secondRankUser.getUserID());
                        Log.i("rank", "friendsID==== " + secondRankUser.getUserID());
                        startActivity(intent);
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.indong_study_gender);
                    }
                }

                break;

            case R.id.ll_third:
                if (thirdRankUser != null) {
                    if (thirdRankUser.getSex().equals(ownerSex)) {
                        Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        intent.putExtra("friendsID", thirdRankUser.getUserID());
                        startActivity(intent);
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.indong_study_gender);
                    }
                }

                break;

            default:
                break;
        }
    }
}
