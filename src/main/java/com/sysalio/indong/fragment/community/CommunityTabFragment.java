/*
 * Shows a three-page post list under a row of radio-button tabs and keeps the checked tab and the
 * visible page in step. onPageLoad clears the top bar, adds the inflated tab layout, builds one
 * CommunityPostListFragment per page, then attaches the listeners. A tab click moves the pager,
 * and a swipe checks the matching tab. Each handler detaches the other side's listener while it
 * updates, so neither change bounces back. Tab index and page index are used as the same number,
 * so the radio group needs at least as many children as there are pages.
 */
package com.sysalio.indong.fragment.community;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;
import com.sysalio.indong.R;

import app.ui.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子 tab 列表
 */
public class CommunityTabFragment extends BaseLoadFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void onPageLoad() {

        topViewManager().topView().removeAllViews();
        containerView().addView(createTabView());
        // Runs before bindListeners, so the initial tabGroup.check in initFragments does not reach
        // onCheckedChanged.
        initFragments();
        bindListeners();
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        // getArguments() must be non-null here; the parent's mark is copied into every child's
        // arguments.
        String mark = getArguments().getString("mark");
        // i runs from 1 to 3, so pages 0, 1 and 2 get markForChild "1", "2" and "3".
        for (int i = 1; i < 4; i++) {
            CommunityPostListFragment postList = new CommunityPostListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("markForChild","" + i);
            bundle.putString("mark",mark);
            postList.setArguments(bundle);
            fragments.add(postList);
        }
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(),
                fragments));
        viewPager.setCurrentItem(0);
        updateTabStyle(0);
        tabGroup.check(tabGroup.getChildAt(0).getId());
        // A limit of 3 keeps every page alive, so swiping back does not rebuild a list.
        viewPager.setOffscreenPageLimit(fragments.size());

    }

    /**
     * The selected tab gets bold text at 14 and every other tab gets normal text at 13;
     * setTextSize(float) takes sp.
     */
    private void updateTabStyle(int position) {
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            RadioButton childAt = (RadioButton) tabGroup.getChildAt(i);
            if (position == i) {
                childAt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                childAt.setTextSize(14);
            } else {
                childAt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                childAt.setTextSize(13);
            }
        }
    }

    private View createTabView() {
        View view = View.inflate(getPageContext(), R.layout.community_fragment_tab, null);
        tabGroup = getViewByID(view, R.id.rg_community_fragment_tab);
        viewPager = getViewByID(view, R.id.vp_community_fragment_tab);
        return view;
    }

    public void bindListeners() {

        viewPager.addOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Called when the checked radio button has changed. When the
     * selection is cleared, checkedId is {@code #NO_ID}.
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Removing every page listener first stops setCurrentItem from calling onPageSelected,
        // which would check the tab again; this listener is added back at the end.
        viewPager.clearOnPageChangeListeners();
        viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup
                .findViewById(checkedId)));
        tabGroup.indexOfChild(tabGroup.findViewById(checkedId));

        updateTabStyle(tabGroup.indexOfChild(tabGroup.findViewById(checkedId)));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Detached so that check() below does not call onCheckedChanged and set the pager item a
        // second time.
        tabGroup.setOnCheckedChangeListener(null);
        tabGroup.check(tabGroup.getChildAt(position).getId());
        updateTabStyle(position);
        tabGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
