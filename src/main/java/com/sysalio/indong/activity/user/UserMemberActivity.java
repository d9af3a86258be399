/*
 * Shows the membership price page. It loads the user's member data and fills a header with avatar,
 * nickname, a stage-day line and three MemberPayFragment pages under radio tabs. onPageLoad sends
 * the request on first load, on pull-to-refresh, and whenever a launched activity returns
 * RESULT_OK. Each success replaces userInfo and calls showMemberInfo again, which rebuilds the
 * pages and reattaches the tab and pager listeners. The listeners read the userInfo field when
 * they run, so they always use the latest response.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.MemberPayFragment;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import app.ui.adapter.TitledFragmentAdapter;
import app.ui.base.BaseRefreshActivity;

import java.util.ArrayList;

/**
 * [个人中心]会员价格
 */
public class UserMemberActivity extends BaseRefreshActivity implements View.OnClickListener {

    /**
     * Replaced by each successful response. The tab and page listeners read this field rather than
     * a captured copy.
     */
    private UserInfo userInfo;
    private ImageView avatarImage;
    private TextView nickNameText;
    private TextView stageDayText;
    private RadioGroup tabGroup;
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
    private ImageView backButton;

    private void showMemberInfo() {
        // A stored sex of "0" picks the male drawable. Any other value, including none, picks the
        // female one. Either is passed to loadImage together with the head image URL.
        if ("0".equals(UserPrefs.getSex(getPageContext()))) {
            ImageLoaderUtils.loadImage(getPageContext(), R.drawable.member_head_male, userInfo.getHeadImg(), avatarImage);
        } else {
            ImageLoaderUtils.loadImage(getPageContext(), R.drawable.member_head_female, userInfo.getHeadImg(), avatarImage);
        }
        nickNameText.setText(userInfo.getNickName());
        // A new list and adapter are built on every load, so a refresh replaces the three pages.
        // Their "mark" arguments are "1", "2" and "3".
        fragments = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            MemberPayFragment fragment = new MemberPayFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        pager.setOffscreenPageLimit(fragments.size());
        // On a reload the previous checked-change listener is still attached here and runs. That
        // is harmless, because userInfo already holds the new data and the listener only moves to
        // page 0 and sets the basic text.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        pager.setCurrentItem(0);
        // The stage line starts with the basic-stage text, which matches page 0.
        stageDayText.setText(String.format(getPageContext().getString(R.string.user_member_day_basics), userInfo.getBasicStageDay()));
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int index = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
            pager.setCurrentItem(index);
            // The tab index chooses the text: 0 gives basic days, 1 gives promotion days, and any
            // other index gives strengthening days.
            if (0 == index) {
                stageDayText.setText(String.format(getPageContext().getString(R.string.user_member_day_basics), userInfo.getBasicStageDay()));
            } else if (1 == index) {
                stageDayText.setText(String.format(getPageContext().getString(R.string.user_member_day_promote), userInfo.getPromotionStageDay()));
            } else {
                stageDayText.setText(String.format(getPageContext().getString(R.string.user_member_day_strengthen), userInfo.getStrengtheningStageDay()));
            }
        });
        // Old page listeners are removed because this method runs on every load. Otherwise
        // listeners would pile up. setOnCheckedChangeListener replaces its listener by itself.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int selectedIndex) {
            }

            @Override
            public void onPageScrolled(int selectedIndex, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int selectedIndex) {
                // Checking the radio also fires the checked-change listener, which sets the same
                // page and stage text. Each child is assumed to be a RadioButton, one per page.
                tabGroup.check(tabGroup.getChildAt(selectedIndex).getId());
                // setTextSize(float) uses sp units. The selected tab becomes 16sp bold black and
                // the others 14sp grey.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (i == selectedIndex) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(16.0F);
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_666666));
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(14.0F);
                    }
                }
                // Repeats the index-to-text mapping of the checked-change listener.
                if (0 == selectedIndex) {
                    stageDayText.setText(String.format(getPageContext().getString(R.string.user_member_day_basics), userInfo.getBasicStageDay()));
                } else if (1 == selectedIndex) {
                    stageDayText.setText(String.format(getPageContext().getString(R.string.user_member_day_promote), userInfo.getPromotionStageDay()));
                } else {
                    stageDayText.setText(String.format(getPageContext().getString(R.string.user_member_day_strengthen), userInfo.getStrengtheningStageDay()));
                }
            }
        });
    }

    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_user_member_stage, null);
        backButton = getViewByID(headerView, R.id.iv_iums_back);
        avatarImage = getViewByID(headerView, R.id.iv_iums_avatar);
        nickNameText = getViewByID(headerView, R.id.tv_iums_nick_name);
        stageDayText = getViewByID(headerView, R.id.tv_iums_stage_day);
        tabGroup = getViewByID(headerView, R.id.rg_iums_group);
        pager = getViewByID(headerView, R.id.vp_iums_pager);
        return headerView;
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onPageLoad();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any launched activity that returns RESULT_OK triggers a reload, whatever the request
        // code.
        if (RESULT_OK == resultCode) {
            //刷新数据
            onPageLoad();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_iums_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        topViewManager().topView().removeAllViews();
        //页面头部
        containerView().addView(createHeaderView());
        //逻辑绑定
        bindListeners();
        //网络请求
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The request is registered under "getUserMemberPrice" with the stored user id (or zero)
        // and the fixed argument "1".
        addRequestCallToMap("getUserMemberPrice", ApiRequests.getUserMemberPrice(UserPrefs.getUserIdOrZero(getPageContext()), "1", (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            // Only code 100 rebuilds the page. Other codes show the failed state with the server's
            // message.
            if (100 == response.code) {
                //数据处理
                userInfo = (UserInfo) response.object;
                //显示信息
                showMemberInfo();
                //加载成功
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
            }
        }, (call, t) -> {
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            // A transport failure stops any refresh spinner, runs the shared error handler, and
            // then shows the failed state.
            RequestErrorHandler.handleFailure(getPageContext(), call);
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }
}
