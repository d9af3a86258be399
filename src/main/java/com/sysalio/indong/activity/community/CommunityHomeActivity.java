/*
 * Shows another user's community profile and lets the viewer follow them and act on their posts.
 * onCreate inflates a scrolling header that holds every view. onPageLoad fetches the profile for
 * friendsId into userInfo, and fillUserInfo then renders counts, medals, stats and the public post
 * list from it. Follow, praise and delete requests change userInfo or reload the page when the
 * server answers code 100. The stored "user_sex" preference picks the image variants in the cover,
 * avatar and follow icons, and scrolling fades in the title bar.
 */
package com.sysalio.indong.activity.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.VersionCompare;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.adapter.community.CommunityAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.PostMorePopup;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.ItemActionListener;
import com.sysalio.indong.model.UserInfo;

import app.ui.base.BaseRefreshActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 用户个人主页
 */
public class CommunityHomeActivity extends BaseRefreshActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    private ImageView backImageView, headImageView, coverImageView;
    private TextView fanceNumView, nickNameView, ageView, medalNumView, levelNameView, fansNumView, followNumView, levelDetailView;
    private TextView exerciseDurationView, completionTimesView, topicCountView, medalTitleView, titleView;
    private ImageView followImageView;
    private HHAtMostListView topicListView;
    private LinearLayout medalContainer;
    private RelativeLayout titleLayout;
    private ObservableScrollView scrollView;
    /**
     * Holds nothing until onPageLoad gets code 100. fillUserInfo, the follow toggle and the post
     * popups all read it, so they only work after a successful load.
     */
    private UserInfo userInfo;
    /**
     * friendsId is the profile owner's id, taken from the "friendsID" extra. userSex is the stored
     * "user_sex" preference, and "0" selects the women image variants.
     */
    private String friendsId, userSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base top bar, because this screen's title bar (titleLayout) sits inside the
        // inflated header and fades in on scroll.
        topViewManager().topView().removeAllViews();
        // userSex must be read before createHeaderView, which uses it to pick the cover image.
        userSex = UserPrefs.getString(getPageContext(), "user_sex");
        friendsId = getIntent().getStringExtra("friendsID");
        Log.i("lyl===", "iD===" + friendsId);
        // The header assigns every view field, so it has to be built before setListeners attaches
        // listeners to those views.
        containerView().addView(createHeaderView());
        setListeners();
        // Only sets the loading state. The profile request itself is made in onPageLoad, which
        // deleteTopic also calls to reload after a delete.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        // The medal row is cleared before it is refilled, so reloading does not add duplicates.
        // With no medals the title is hidden, but earlier rows stay in the container.
        if (userInfo.getMedalList() != null && userInfo.getMedalList().size() > 0) {
            medalTitleView.setVisibility(View.VISIBLE);
            medalContainer.removeAllViews();
            for (int i = 0; i < userInfo.getMedalList().size(); i++) {
                View mView = View.inflate(getPageContext(), R.layout.item_medal_header, null);
                ImageView medalImageView = mView.findViewById(R.id.image_view);
                TextView medalTitleView = mView.findViewById(R.id.medal_name_text);
                ImageLoaderUtils.loadRoundImage(getPageContext(), R.mipmap.icon_default_square,
                        userInfo.getMedalList().get(i).getMedalImg(), medalImageView);
                medalTitleView.setText(userInfo.getMedalList().get(i).getMedalName());
                medalContainer.addView(mView);
            }

        } else {
            medalTitleView.setVisibility(View.GONE);
        }
        String fanceNum;
        if (TextUtils.isEmpty(userInfo.getFanceNum())) {
            fanceNum = "0";
        } else {
            fanceNum = userInfo.getFanceNum();
        }
        // Counts longer than four characters are shortened: "12345" parses to 12345.0, dividing by
        // 10000 gives 1.2345, setDecimalCount is called with 1, and "W" is appended. Four
        // characters or fewer are shown as received.
        if (fanceNum.length() > 4) {
            String num = VersionCompare.setDecimalCount(VersionCompare.toDouble(fanceNum, 0.00) / 10000.0, 1) + "W";
            fanceNumView.setText(String.format(getString(R.string.fence_sum), num));
        } else {
            fanceNumView.setText(String.format(getString(R.string.fence_sum), fanceNum));
        }

        nickNameView.setText(userInfo.getNickName());
        ageView.setText(userInfo.getAge());
        medalNumView.setText(userInfo.getMedalNum());
        // An empty level name shows "0" here. The level block further down appends the raw value,
        // with no such fallback.
        if (!TextUtils.isEmpty(userInfo.getLevelName())) {
            levelNameView.setText(userInfo.getLevelName());
        } else {
            levelNameView.setText("0");
        }
        //fensi
        SpannableStringBuilder fansNumSsb = new SpannableStringBuilder();
        fansNumSsb.append(getString(R.string.fans) + " ");
        // The size span starts here, after the label and its space, so only the number is
        // enlarged.
        int fansIndex = fansNumSsb.length();
        String fansBuilder;
        if (TextUtils.isEmpty(userInfo.getFansNum())) {
            fansBuilder = "0";
        } else {
            fansBuilder = userInfo.getFansNum();
        }
        // This uses the same five-character threshold and division by 10000 as the fence count
        // above.
        if (fansBuilder.length() > 4) {
            String uNum = VersionCompare.setDecimalCount(VersionCompare.toDouble(fansBuilder, 0.00) / 10000.0, 1) + "W";
            fansNumSsb.append(uNum);
        } else {
            // For short counts the trailing space is added before fansEnd is measured, so the
            // space falls inside the 15sp span too.
            fansNumSsb.append(fansBuilder + " ");
        }
        int fansEnd = fansNumSsb.length();
        fansNumSsb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 15)), fansIndex, fansEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansNumView.setText(fansNumSsb);
        //guanzhu
        SpannableStringBuilder followNumSsb = new SpannableStringBuilder();
        followNumSsb.append(getString(R.string.follow) + " ");
        int followIndex = followNumSsb.length();
        String followBuilder;
        if (TextUtils.isEmpty(userInfo.getFollowNum())) {
            followBuilder = "0";
        } else {
            followBuilder = userInfo.getFollowNum();
        }
        // This uses the same five-character threshold and division by 10000 as the fans count.
        if (followBuilder.length() > 4) {
            String fNum = VersionCompare.setDecimalCount(VersionCompare.toDouble(followBuilder, 0.00) / 10000.0, 1) + "W";
            followNumSsb.append(fNum);
        } else {
            followNumSsb.append(followBuilder + " ");
        }
        int followEnd = followNumSsb.length();
        // For example, with a label "Follow" and a count "8", the span covers "8 " and leaves the
        // label at its default size.
        followNumSsb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 15)), followIndex, followEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        followNumView.setText(followNumSsb);
        //头像
        if ("0".equals(userSex)) {
            ImageLoaderUtils.loadHeadImage(getPageContext(), R.mipmap.icon_head_default_women, userInfo.getHeadImg(), headImageView);
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_drawable_right, 0, 0, 0);
            if ("1".equals(userInfo.getIsFollow())) {
                followImageView.setImageResource(R.mipmap.icon_foucs_women);
            } else {
                followImageView.setImageResource(R.mipmap.icon_foucs_default_women);
            }
        } else {
            ImageLoaderUtils.loadHeadImage(getPageContext(), R.mipmap.icon_head_default_men, userInfo.getHeadImg(), headImageView);
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_drawable_man, 0, 0, 0);
            if ("1".equals(userInfo.getIsFollow())) {
                followImageView.setImageResource(R.mipmap.icon_foucs_man);
            } else {
                followImageView.setImageResource(R.mipmap.icon_foucs_default_women);
            }
        }

        SpannableStringBuilder levelSsb = new SpannableStringBuilder();
        // Each stat block follows the same pattern: label, newline, then the value, which gets a
        // 23sp size span and a color span. The index is taken after the newline so the label stays
        // unstyled.
        levelSsb.append(getString(R.string.level)).append("\n");
        int levelIndex = levelSsb.length();
        levelSsb.append(userInfo.getLevelName());
        int levelEnd = levelSsb.length();
        levelSsb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 23)), levelIndex, levelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        levelSsb.setSpan(new ForegroundColorSpan(Color.parseColor("#DE585E")), levelIndex, levelEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        levelDetailView.setText(levelSsb);

        // The same duration string is read twice: as a whole int to choose the unit, and as a
        // double for the shown value. An unparsable value falls back to 0, which shows as "0"
        // seconds.
        int seconds = VersionCompare.stringToInt(userInfo.getCumulativeExerciseDuration(), 0);
        String duration;
        String name = "";
        // Under 60 seconds the raw count is shown as seconds. At 60 to 3599 seconds minutes are
        // shown, for example 90 gives 1.5 and prints "1.5". At 3600 and above hours are shown, for
        // example 5400 gives "1.5" and 7199 gives 1.99972, which is cut down to "1.9".
        if (seconds >= 60) {
            if ((seconds / 60) >= 60) {
                duration = formatDecimal(VersionCompare.toDouble(userInfo.getCumulativeExerciseDuration(), 0.00) / 60 / 60);
                name = getString(R.string.hour);
            } else {
                duration = formatDecimal(VersionCompare.toDouble(userInfo.getCumulativeExerciseDuration(), 0.00) / 60);
                name = getString(R.string.minute_2_str);
            }
        } else {
            duration = "" + seconds;
            name = getString(R.string.second);
        }
        SpannableStringBuilder excersizeSsb = new SpannableStringBuilder();
        excersizeSsb.append(name).append("\n");
        int exerciseIndex = excersizeSsb.length();
        excersizeSsb.append(duration);
        int exerciseEnd = excersizeSsb.length();
        excersizeSsb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 23)), exerciseIndex, exerciseEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        excersizeSsb.setSpan(new ForegroundColorSpan(Color.parseColor("#FAA94A")), exerciseIndex, exerciseEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        exerciseDurationView.setText(excersizeSsb);

        SpannableStringBuilder completionSsb = new SpannableStringBuilder();
        completionSsb.append(getString(R.string.names)).append("\n");
        int completionIndex = completionSsb.length();
        // The completion count is appended exactly as received, with no empty-value fallback.
        completionSsb.append(userInfo.getCumulativeCompletionTimes());
        int completionEnd = completionSsb.length();
        completionSsb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 23)), completionIndex, completionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        completionSsb.setSpan(new ForegroundColorSpan(Color.parseColor("#66C1F0")), completionIndex, completionEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        completionTimesView.setText(completionSsb);

        // Posts are listed only when isPublic is "1" and the list is non-empty. In every other
        // case the count and the list are hidden.
        if ("1".equals(userInfo.getIsPublic())) {
            Log.i("yys", "size==" + (userInfo.getTopicList() == null ? 0 : userInfo.getTopicList().size()));
            Log.i("yys", "count==" + userInfo.getTopicCount());
            if (userInfo.getTopicList() != null && userInfo.getTopicList().size() > 0) {
                topicCountView.setVisibility(View.VISIBLE);
                topicListView.setVisibility(View.VISIBLE);
                topicCountView.setText(String.format(getString(R.string.total_community), userInfo.getTopicCount()));
                // Each tap opens a popup that reads the praise state from userInfo's topic list at
                // tap time. This is why praiseTopic writes its result back into that list.
                CommunityAdapter adapter = new CommunityAdapter(getPageContext(), userInfo.getTopicList(), "1", new ItemActionListener() {
                    @Override
                    public void onItemClick(final int position, View view) {
                        PostMorePopup popup = new PostMorePopup(getPageContext());
                        popup.setPosition(position);
                        popup.setTitleAndIcon("1".equals(userInfo.getTopicList().get(position).getIsPraise()), userInfo.getTopicList().get(position).getPraiseNum());
                        popup.setListener(new PostMorePopup.PostActionListener() {
                            @Override
                            public void onOptionOne(int position) {
                                // Praise and share send the viewer to login when they are not
                                // signed in. Opening the post details in option three needs no
                                // login.
                                if (!UserPrefs.isLoggedIn(getPageContext())) {
                                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                                } else {
                                    praiseTopic(position);
                                }

                            }

                            @Override
                            public void onOptionTwo(int position) {
                                if (!UserPrefs.isLoggedIn(getPageContext())) {
                                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                                } else {
                                    //点击分享
                                    HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                                    shareInfo.setActivity(CommunityHomeActivity.this);
                                    shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
                                    shareInfo.setShareTitle(userInfo.getShareTitle());
                                    shareInfo.setShareDesc(userInfo.getShareContent());
                                    shareInfo.setLinkUrl(userInfo.getShareUrl());
                                    ShareDialogHelper.showShareDialog(getPageContext(), getBottomLayout(), shareInfo);
                                }
                            }

                            @Override
                            public void onOptionThree(int position) {
                                Intent intent;
                                intent = new Intent(getPageContext(), CommunityOfficialDetailsActivity.class);
                                // Opens the detail screen for the tapped post, passing its id as
                                // the "topicID" extra.
                                intent.putExtra("topicID", userInfo.getTopicList().get(position).getTopicID());
                                startActivity(intent);
                            }
                        });
                        popup.showBeside(view);

                    }
                }, new AdapterViewClickListener() {
                    @Override
                    public void onAdapterViewClick(int i, View view) {
                        // Only taps on the delete button act; any other view routed to this listener is
                        // ignored.
                        if (view.getId() == R.id.tv_item_community_delete) {
                            //点击删除
                            deleteTopic(i);
                        }
                    }

                    @Override
                    public void onAdapterChildViewClick(int position1, int position2, View view) {

                    }

                });
                topicListView.setAdapter(adapter);
            } else {
                topicCountView.setVisibility(View.GONE);
                topicListView.setVisibility(View.GONE);
            }

        } else {
            topicCountView.setVisibility(View.GONE);
            topicListView.setVisibility(View.GONE);
        }

    }

    /**
     * 删除帖子
     */
    private void deleteTopic(final int position) {

        // The dialog is cancelled for every action, and only the positive one sends the delete. On
        // code 100 the whole profile is fetched again through onPageLoad instead of removing the
        // row locally.
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.are_you_sure_delete_it), (dialog, stringDialogActionEnum) -> {
            dialog.cancel();
            if (HHSoftDialogActionEnum.POSITIVE == stringDialogActionEnum) {
                ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
                // The position is resolved to a topic id right away, from the list that the
                // adapter was built on.
                addRequestCallToMap("deleteTopicInfo", TopicApi.deleteTopic("1", userInfo.getTopicList().get(position).getTopicID(), (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        onPageLoad();
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
            }

        });

    }

    /**
     * 保留一位小数
     */
    private String formatDecimal(double value) {
        // Cuts the value to one decimal without rounding up, then formats it with exactly one
        // decimal. For example, 2.96 becomes "2.9" and 3 becomes "3.0".
        BigDecimal b = new BigDecimal(value);
        double d1 = b.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        DecimalFormat df = new DecimalFormat("0.0");

        return df.format(d1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                // Returns RESULT_OK on back, the same as onBackPressed, so the calling screen
                // always sees OK when this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.follow_image_view:
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {
                    // Sends the opposite of the current follow state: "1" means follow and "0"
                    // means unfollow. This reads userInfo, so it assumes a load has already
                    // succeeded.
                    if (userInfo.getIsFollow().equals("1")) {
                        followUser("0");
                    } else {
                        followUser("1");
                    }
                }
                break;
            default:
                break;

        }
    }

    private void setListeners() {
        backImageView.setOnClickListener(this);
        followImageView.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
    }

    /**
     * 创建头布局
     */
    private View createHeaderView() {
        // Finds every view field in the inflated layout, including the scroll view that reports to
        // onScrollChanged.
        View mHeaderView = View.inflate(getPageContext(), R.layout.hedaer_community_home, null);
        backImageView = (ImageView) mHeaderView.findViewById(R.id.back_view);//back_view
        coverImageView = (ImageView) mHeaderView.findViewById(R.id.cover_image_view);//cover_image_view
        fanceNumView = (TextView) mHeaderView.findViewById(R.id.fence_sum_text);//fence_sum_text
        nickNameView = (TextView) mHeaderView.findViewById(R.id.nick_name_text);//nick_name_text
        ageView = (TextView) mHeaderView.findViewById(R.id.age_text);//age_text
        headImageView = (ImageView) mHeaderView.findViewById(R.id.head_image_view);//head_image_view
        fansNumView = (TextView) mHeaderView.findViewById(R.id.fans_num_text);//fans_num_text
        followNumView = (TextView) mHeaderView.findViewById(R.id.follow_num_text);//follow_num_text
        medalNumView = (TextView) mHeaderView.findViewById(R.id.medal_num_text);//medal_num_text
        levelNameView = (TextView) mHeaderView.findViewById(R.id.level_name_text);//level_name_text
        followImageView = (ImageView) mHeaderView.findViewById(R.id.follow_image_view);//follow_image_view
        levelDetailView = (TextView) mHeaderView.findViewById(R.id.level_detail_text);//level_detail_text
        exerciseDurationView = (TextView) mHeaderView.findViewById(R.id.exercise_duration_text);//exercise_duration_text
        completionTimesView = (TextView) mHeaderView.findViewById(R.id.completion_times_text);//completion_times_text
        medalContainer = (LinearLayout) mHeaderView.findViewById(R.id.medal_container_layout);//medal_container_layout
        topicCountView = (TextView) mHeaderView.findViewById(R.id.topic_count_text);//topic_count_text
        topicListView = (HHAtMostListView) mHeaderView.findViewById(R.id.topic_list_view);//topic_list_view
        medalTitleView = (TextView) mHeaderView.findViewById(R.id.medal_title_text);//medal_title_text
        titleLayout = (RelativeLayout) mHeaderView.findViewById(R.id.title_layout);//title_layout
        titleView = (TextView) mHeaderView.findViewById(R.id.title_text);//title_text
        scrollView = (ObservableScrollView) mHeaderView.findViewById(R.id.my_scroll_view);//my_scroll_view
        // Makes the cover a square as wide as the screen. Its image depends on userSex, which must
        // already be read.
        int width = ScreenUtils.getScreenWidth(getPageContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        coverImageView.setLayoutParams(layoutParams);
        if ("0".equals(userSex)) {
            coverImageView.setImageResource(R.mipmap.icon_community_women_pic);
        } else {
            coverImageView.setImageResource(R.mipmap.icon_community_man_pic);
        }
        return mHeaderView;
    }

    /**
     * 用户点赞帖子
     *
     * @param position
     */
    private void praiseTopic(final int position) {
        // The praise result (isPraise, praiseNum) is written into the stored topic on code 100, so
        // the next popup for that post shows the new state.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
        addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(
                userInfo.getTopicList().get(position).getTopicID(), "1", UserPrefs.getUserId(getPageContext()),
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        final String isPraise = JsonUtils.getStringValue(response.result, "isPraise");
                        final String praiseNum = JsonUtils.getStringValue(response.result, "praiseNum");
                        userInfo.getTopicList().get(position).setIsPraise(isPraise);
                        userInfo.getTopicList().get(position).setPraiseNum(praiseNum);
                    }

                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    /**
     * 关注用户
     */
    private void followUser(final String isFollow) {
        // The toggle state is updated only after the server returns code 100. Any other code
        // leaves userInfo and the icon unchanged, and the server's message is shown as a toast.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
        addRequestCallToMap("editUserIsUse", ApiRequests.editUserIsUse(
                UserPrefs.getUserId(getPageContext()), friendsId,
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // Following picks the followed icon by userSex. Unfollowing always sets
                        // the default icon, whatever the sex.
                        if ("1".equals(isFollow)) {
                            userInfo.setIsFollow("1");
                            if ("0".equals(userSex)) {
                                followImageView.setImageResource(R.mipmap.icon_foucs_women);
                            } else {
                                followImageView.setImageResource(R.mipmap.icon_foucs_man);
                            }
                        } else {
                            userInfo.setIsFollow("0");
                            followImageView.setImageResource(R.mipmap.icon_foucs_default_women);
                        }

                    }

                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Computes the title bar's fade from the scroll offset y and rebuilds both colors each
        // time, with only the alpha changing.
        int baseColor = ContextCompat.getColor(getPageContext(), R.color.dark);
        int baseTextColor = ContextCompat.getColor(getPageContext(), R.color.white);

        // Each color's lowest three bytes (bits 16–23, 8–15 and 0–7) are kept, and Color.argb puts
        // them back in the same order under a new alpha.
        int textAlpha = (baseTextColor & 0xff0000) >> 16;
        int textRed = (baseTextColor & 0xff00) >> 8;
        int textGreen = baseTextColor & 0xff;

        int baseAlpha = (baseColor & 0xff0000) >> 16;
        int baseRed = (baseColor & 0xff00) >> 8;
        int baseGreen = baseColor & 0xff;
        // At y of 0 or less the bar is fully transparent, past 375dp it is fully opaque, and in
        // between alpha rises linearly.
        if (y <= 0) {
            titleLayout.setBackgroundColor(Color.argb((int) 0, baseAlpha, baseRed, baseGreen));
            titleView.setTextColor(Color.argb((int) 0, textAlpha, textRed, textGreen));
        } else if (y <= DensityUtils.dip2px(getPageContext(), 375)) {
            // For example, if 375dp is 1125px and y is 562, the scale is about 0.4996 and the
            // alpha is 127.4, which is truncated to 127.
            float scale = (float) y / DensityUtils.dip2px(getPageContext(), 375);
            float alpha = (255 * scale);
            titleLayout.setBackgroundColor(Color.argb((int) alpha, baseAlpha, baseRed, baseGreen));
            titleView.setTextColor(Color.argb((int) alpha, textAlpha, textRed, textGreen));
        } else {
            titleLayout.setBackgroundColor(Color.argb((int) 255, baseAlpha, baseRed, baseGreen));
            titleView.setTextColor(Color.argb((int) 255, textAlpha, textRed, textGreen));
        }
        // The back icon switches image once the scroll passes 50dp, well before the bar is opaque.
        if (y <= DensityUtils.dip2px(getPageContext(), 50)) {
            backImageView.setImageDrawable(getDrawable(R.mipmap.icon_gt_back_default));
        } else {
            backImageView.setImageDrawable(getDrawable(R.mipmap.icon_gt_back));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onPageLoad() {
        // Sends the viewer's own user id together with friendsId, so the response can carry the
        // viewer's follow and praise states.
        addRequestCallToMap("communityHome", TopicApi.getTopicUserInfo(UserPrefs.getUserId(getPageContext()), friendsId, (call, response) -> {
                    int code = response.code;
                    // Code 100 stores the profile, sets success and renders it. Code 101 shows the
                    // no-data state. Any other code, or a request failure, shows the failed state.
                    if (code == 100) {
                        userInfo = (UserInfo) response.object;
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        fillUserInfo();
                    } else if (code == 101) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }

                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)
        ));
    }
}
