/*
 * Shows a two-page collection screen where a row of radio tabs and a swipe-disabled pager choose
 * between a community-topic list and a goods list. onCreate inflates the layout and stores the tab
 * group and the pager. setupViewPager then builds the pages and links the two widgets both ways.
 * Checking a tab moves the pager, and a page change checks the matching tab and restyles the whole
 * row.
 */
package com.sysalio.indong.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.NoScrollViewPager;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.fragment.GoodsCollectListFragment;
import com.sysalio.indong.fragment.education.CommunityTopicFragment;

import app.ui.adapter.TitledFragmentAdapter;

import java.util.ArrayList;

/**
 * Description：收藏<br>
 */
public class UserCollectionActivity extends HHSoftBaseActivity {
    private ArrayList<Fragment> mFragments;
    private RadioGroup mTabBarGroup;
    private NoScrollViewPager mVp;

    /**
     * Tab index i selects page i. The RadioGroup's children must therefore come in the same order
     * as mFragments (topics first, goods second), and every child must be a RadioButton for the
     * casts in onPageSelected.
     */
    private void setupViewPager() {
        CommunityTopicFragment educationFragment = new CommunityTopicFragment();
        GoodsCollectListFragment goodsFragment = new GoodsCollectListFragment();
        mFragments = new ArrayList<>();
        mFragments.add(educationFragment);
        mFragments.add(goodsFragment);

        mVp.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), getPageContext(), mFragments));
        // A limit equal to the page count (2) keeps both pages alive while the other one is shown.
        mVp.setOffscreenPageLimit(mFragments.size());
        // The first tab is checked before the tab listener is attached, so this check does not
        // call back into the pager.
        mTabBarGroup.check(mTabBarGroup.getChildAt(0).getId());
        mVp.setCurrentItem(0);
        mTabBarGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int position = mTabBarGroup.indexOfChild(mTabBarGroup.findViewById(checkedId));
            mVp.setCurrentItem(position);
        });
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On every page change, only the selected tab gets bold text at size 16; all the
                // others get the default typeface at 13. For example, selecting page 1 bolds child
                // 1 and resets child 0.
                mTabBarGroup.check(mTabBarGroup.getChildAt(position).getId());
                for (int i = 0; i < mTabBarGroup.getChildCount(); i++) {
                    if (i == position) {
                        ((RadioButton) mTabBarGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((RadioButton) mTabBarGroup.getChildAt(i)).setTextSize(16);
                    } else {
                        ((RadioButton) mTabBarGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                        ((RadioButton) mTabBarGroup.getChildAt(i)).setTextSize(13);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.ac_user_collect, null);
        mTabBarGroup = getViewByID(view, R.id.rg_content);
        mVp = getViewByID(view, R.id.vp);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.my_collection);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_fff));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.main_green));
        containerView().addView(createContentView());
        setupViewPager();
    }
}
