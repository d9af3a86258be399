/*
 * Two-tab goods screen: a RadioGroup and a ViewPager are kept in step, with a topic page
 * (CommunityTabFragment, mark "3") at index 0 and a member-evaluation page at index 1. currentTab
 * records the selected index; it chooses the search type (3 or 7) and which preference flags
 * decide whether the publish button shows. Each sync callback detaches the other side's listener
 * while it moves that side, so tab and page do not call each other in a loop. setupPager selects
 * index 1 before bindListeners attaches any listener, so that first selection fires no callbacks.
 * Publishing passes a login check, an account-state check and a set of day-value checks before
 * CommunityWriteTopicActivity opens.
 */
package com.sysalio.indong.activity.community;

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

import app.ui.adapter.FragmentListAdapter;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.SearchActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.fragment.community.CommunityMemberEvaluationFragment;
import com.sysalio.indong.fragment.community.CommunityTabFragment;
import com.sysalio.indong.helper.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 选购列表
 *
 */
public class CommunityGoodsAreaListActivity extends HHSoftBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private TextView titleView;
    private ImageView searchButton;
    private ImageView publishButton;
    private ViewPager viewPager;
    private RadioGroup tabGroup;

    /**
     * List order equals the tab index: the topic page first, then evaluations.
     */
    private List<Fragment> fragments;

    //当前选中的 Tab
    private int currentTab = 1;

    /**
     * Called after setupPager, so setting up the first page does not trigger onCheckedChanged or
     * onPageSelected.
     */
    private void bindListeners() {

        this.titleView.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.publishButton.setOnClickListener(this);

        this.viewPager.addOnPageChangeListener(this);

        this.tabGroup.setOnCheckedChangeListener(this);
    }

    private void setupPager() {
        this.fragments = new ArrayList<>();

        CommunityTabFragment fragment1 = new CommunityTabFragment();
        Bundle bundle = new Bundle();
        // The topic page is given mark "3", the same mark that publishing passes to
        // CommunityWriteTopicActivity.
        bundle.putString("mark", "3");
        fragment1.setArguments(bundle);

        CommunityMemberEvaluationFragment fragment2 = new CommunityMemberEvaluationFragment();

        this.fragments.add(fragment1);
        this.fragments.add(fragment2);

        this.viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), this.fragments));
        // Pager, tab style and checked radio must all name index 1, matching the starting value of
        // currentTab.
        this.viewPager.setCurrentItem(1);

        updateTabStyle(1);

        // Checks by the child's id, which assumes the radio children are in the same order as the
        // fragments.
        this.tabGroup.check(this.tabGroup.getChildAt(1).getId());

        // With a limit of 2, both pages are kept alive, so switching tabs does not recreate either
        // fragment.
        this.viewPager.setOffscreenPageLimit(fragments.size());
    }

    private View createView() {
        final View view = View.inflate(getPageContext(), R.layout.activity_community_goods_area_list, null);

        this.titleView = getViewByID(view, R.id.tv_community_goods_title);
        this.searchButton = getViewByID(view, R.id.iv_community_goods_search);
        this.publishButton = getViewByID(view, R.id.iv_community_goods_publish);

        this.tabGroup = getViewByID(view, R.id.rg_community_goods_tab);

        this.viewPager = getViewByID(view, R.id.vp_community_goods_content_list);

        return view;
    }

    /**
     * The selected radio becomes bold at 16sp and the others normal at 13sp. Publish visibility
     * depends on currentTab, not position, so callers set currentTab first. It is recomputed for
     * each child with the same outcome.
     */
    private void updateTabStyle(int position) {

        for (int i = 0; i < tabGroup.getChildCount(); i++) {

            // The cast requires every child of the group to be a RadioButton.
            RadioButton radioButton = (RadioButton) this.tabGroup.getChildAt(i);

            if (position == i) {
                // 设置为加粗
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                radioButton.setTextSize(16);

            } else {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                radioButton.setTextSize(13);

            }

            String isOfficePublish = UserPrefs.getString(getPageContext(), PreferenceKeys.isOfficePublish);
            String isMemberPush = UserPrefs.getString(getPageContext(), PreferenceKeys.isMemberPush);

            // On tab 0, both isOfficePublish and isMemberPush must be "1"; on tab 1, isMemberPush
            // "1" alone shows the button.
            if (currentTab == 0) {

                if ("1".equals(isOfficePublish) && "1".equals(isMemberPush)) {
                    publishButton.setVisibility(View.VISIBLE);
                } else {
                    publishButton.setVisibility(View.GONE);
                }

            } else {

                if ("1".equals(isMemberPush)) {
                    publishButton.setVisibility(View.VISIBLE);
                } else {
                    publishButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Removes every page listener so that setCurrentItem cannot call onPageSelected and check
        // the radio again; only this one is added back at the end.
        this.viewPager.clearOnPageChangeListeners();
        // currentTab is set before updateTabStyle because that method reads it to decide publish
        // visibility.
        this.currentTab = group.indexOfChild(group.findViewById(checkedId));
        this.viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
        this.currentTab = group.indexOfChild(group.findViewById(checkedId));
        this.updateTabStyle(group.indexOfChild(group.findViewById(checkedId)));
        this.viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_community_goods_title://返回

                finish();

                break;

            case R.id.iv_community_goods_search://搜索

                Intent intent = new Intent(getPageContext(), SearchActivity.class);

                // Tab 0 opens SearchActivity as type "3" (topic search); the other tab opens it as
                // type "7" (goods search).
                if (this.currentTab == 0) {
                    intent.putExtra("type", "3");
                } else {
                    intent.putExtra("type", "7");
                }

                startActivity(intent);

                break;

            case R.id.iv_community_goods_publish://发布

                // Login comes first; a guest is sent to LoginActivity and no other check runs.
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }

                final String isUse = PreferenceUtils.getString(getPageContext(), PreferenceKeys.isUse);

                // Any isUse value other than "0", including a missing one, shows the stop-use
                // toast and stops here.
                if (!"0".equals(isUse)) {
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.member_stop_use);
                    return;
                }

                final String sex = PreferenceUtils.getString(getPageContext(), "user_sex");

                // For sex "0", publishing is blocked only when all three day values are "0";
                // otherwise girls_day alone decides. Both branches show the same toast and open
                // the same screen with mark and markForType "3".
                if ("0".equals(sex)) {

                    final String basicstageDay = PreferenceUtils.getString(getPageContext(), "basicstage_day");
                    final String promotionDay = PreferenceUtils.getString(getPageContext(), "promotion_day");
                    final String strengtheningDay = PreferenceUtils.getString(getPageContext(), "strengthening_day");

                    if ("0".equals(basicstageDay) && "0".equals(promotionDay) && "0".equals(strengtheningDay)) {
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.member_pregnant_prompt_see_goods);
                        return;
                    }

                    Intent intent2 = new Intent(getPageContext(), CommunityWriteTopicActivity.class);
                    intent2.putExtra("mark", "3");
                    intent2.putExtra("markForType", "3");
                    startActivity(intent2);

                } else {

                    final String girlsDay = PreferenceUtils.getString(getPageContext(), "girls_day");

                    if ("0".equals(girlsDay)) {
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.member_pregnant_prompt_see_goods);
                        return;
                    }

                    Intent intent2 = new Intent(getPageContext(), CommunityWriteTopicActivity.class);
                    intent2.putExtra("mark", "3");
                    intent2.putExtra("markForType", "3");
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated layout has its own title, search and publish views, so the base top bar is
        // emptied.
        topViewManager().topView().removeAllViews();
        containerView().addView(createView());

        // The pager is set up before listeners are bound, so the initial selection fires no
        // callbacks.
        setupPager();

        bindListeners();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Detached so that the check below does not fire onCheckedChanged, which would move the
        // pager again.
        this.tabGroup.setOnCheckedChangeListener(null);


        // Set before updateTabStyle, which reads currentTab for publish visibility.
        this.currentTab = position;
        this.tabGroup.check(this.tabGroup.getChildAt(position).getId());

        updateTabStyle(position);

        this.tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
