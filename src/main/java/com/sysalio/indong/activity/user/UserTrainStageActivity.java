/*
 * Shows one training stage as a pager of section pages, with a thin strip of disabled tabs as a
 * position indicator. onCreate stores the activity in a static field, reads the stage name, id and
 * type from the intent, styles the title bar and starts loading. onPageLoad fetches the stage's
 * sections, and initPagerAndTabs rebuilds the fragments and tabs from them. Page changes check the
 * tab at the same index, and the stage type decides whether the first page is the first section or
 * the section flagged as last trained.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.fragment.education.TrainStageSectionFragment;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainStageSectionInfo;

import app.ui.base.BaseRefreshActivity;
import app.ui.adapter.TitledFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserTrainStageActivity extends BaseRefreshActivity {
    /**
     * Set in onCreate and cleared in onDestroy when it still refers to the instance being
     * destroyed.
     */
    public static UserTrainStageActivity instance;

    /**
     * Intent extra "trainStageID"; used for the section request and passed to each section
     * fragment.
     */
    private String trainStageId;
    /**
     * Intent extra "type"; "0" opens on the first section, and any other value looks for the
     * last-trained flag.
     */
    private String stageType;
    private RadioGroup stageTabGroup;
    private ViewPager stagePager;

    private List<TrainStageSectionInfo> sectionInfos;
    private List<Fragment> sectionFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = UserTrainStageActivity.this;
        String stageName = getIntent().getStringExtra("stageName");
        trainStageId = getIntent().getStringExtra("trainStageID");
        stageType = getIntent().getStringExtra("type");
        topViewManager().titleTextView().setText(stageName);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.color_wite));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_black, 0, 0, 0);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.color_EF8563));
        topViewManager().setLineVisibility(View.GONE);

        initView();
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onPageLoad();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("trainStageSection", ApiRequests.getTrainStageSection(UserPrefs.getUserIdOrZero(getPageContext()), trainStageId, (call, response) -> {
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            if (response.code == 100) {
                // Unchecked cast: the response object is taken as the section list, which is
                // logged as JSON before the pager is rebuilt.
                sectionInfos = (List<TrainStageSectionInfo>) response.object;
                Gson gson = new Gson();
                LogUtils.log("infoList", gson.toJson(sectionInfos));
                initPagerAndTabs();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, error) -> {
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.user_activity_train_stage, null);
        containerView().addView(contentView);

        stagePager = (ViewPager) contentView.findViewById(R.id.vp_stage_pager);
        // The pager height is the screen height minus 168 dp, set on the layout params before
        // layout.
        stagePager.getLayoutParams().height = ScreenUtils.getScreenHeight(getPageContext()) - DensityUtils.dip2px(getPageContext(), 168);
        stageTabGroup = (RadioGroup) contentView.findViewById(R.id.rg_stage_tab);
    }

    private void initPagerAndTabs() {
        int index = 0;
        sectionFragments = new ArrayList<Fragment>();
        // Removes old tabs so that a refresh rebuilds the strip instead of appending to it.
        stageTabGroup.removeAllViews();
        for (int i = 0; i < sectionInfos.size(); i++) {
            sectionFragments.add(TrainStageSectionFragment.newInstance(sectionInfos.get(i), trainStageId, i));
            RadioButton stageRb = new RadioButton(getPageContext());
            // Each tab is 100 dp divided by the section count in integer division and 2 dp tall;
            // for example, 3 sections give 33 dp each.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtils.dip2px(getPageContext(), (100 / sectionInfos.size())), DensityUtils.dip2px(getPageContext(), 2));
            stageRb.setLayoutParams(layoutParams);
            stageRb.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.color_white));
            stageRb.setButtonDrawable(getResources().getDrawable(R.color.color_white));
            stageRb.setTextColor(ContextCompat.getColor(getPageContext(), R.color.color_white));
            // Disabled tabs can't be tapped, so the checked tab changes only through code.
            stageRb.setEnabled(false);
            stageRb.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.train_section_tab_bg));
            stageTabGroup.addView(stageRb);
        }

        stagePager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), getPageContext(), sectionFragments));

        if ("0".equals(stageType)) {
            stagePager.setCurrentItem(0);
            stageTabGroup.check(stageTabGroup.getChildAt(0).getId());
        } else {
            stagePager.setCurrentItem(0);
            stageTabGroup.check(stageTabGroup.getChildAt(0).getId());
            // Every match moves the page, so when several sections are flagged the last one wins.
            for (int i = 0; i < sectionInfos.size(); i++) {
                if ("1".equals(sectionInfos.get(i).getIsLastTrain())) {
                    index = i;
                    stagePager.setCurrentItem(index);
                    stageTabGroup.check(stageTabGroup.getChildAt(index).getId());
                }
            }
        }

        stagePager.setOffscreenPageLimit(sectionInfos.size());
        // Only page-to-tab syncing is set up here; the tabs are disabled, so there is no
        // tab-to-page direction.
        stagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                stageTabGroup.check(stageTabGroup.getChildAt(position).getId());
            }
        });
    }
}
