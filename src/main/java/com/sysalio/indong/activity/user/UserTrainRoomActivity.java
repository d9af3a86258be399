/*
 * Hosts two swipeable pages, a video list and an article list, under a tab row linked in both
 * directions. The intent's pageIndex picks the starting tab and page. Checking a tab moves the
 * pager to the page at that child index, and selecting a page bolds and checks the matching tab,
 * so tab order must match page order.
 */
package com.sysalio.indong.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.fragment.education.ArticleListFragment;
import com.sysalio.indong.fragment.education.VideoListFragment;

import app.ui.adapter.TitledFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserTrainRoomActivity extends HHSoftBaseActivity {
    private int selectedIndex;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.train_room);
        // Defaults to 0; it is used as both a tab child index and a page index, so it must be
        // valid for both of the two pages added below.
        selectedIndex = getIntent().getIntExtra("pageIndex", 0);
        initViews();
    }

    private void initViews() {
        View contentView = View.inflate(getPageContext(), R.layout.user_activity_train_room, null);
        containerView().addView(contentView);

        tabGroup = (RadioGroup) contentView.findViewById(R.id.rg_tab);
        tabGroup.check(tabGroup.getChildAt(selectedIndex).getId());
        ((RadioButton) tabGroup.getChildAt(selectedIndex)).setTypeface(Typeface.DEFAULT_BOLD);
        // The listener reads viewPager, which is assigned a few lines later; it only runs on later
        // checks, after that assignment.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_content);

        fragments = new ArrayList<Fragment>();
        fragments.add(VideoListFragment.newInstance());
        fragments.add(ArticleListFragment.newInstance());
        viewPager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        viewPager.setCurrentItem(selectedIndex);
        // With a limit equal to the page count, both pages are kept alive when off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    RadioButton child = (RadioButton) tabGroup.getChildAt(i);
                    if (i == position) {
                        child.setTypeface(Typeface.DEFAULT_BOLD);
                        // Checking here fires the group listener, which sets the pager to the page
                        // that is already selected.
                        tabGroup.check(tabGroup.getChildAt(position).getId());
                    } else {
                        child.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        });
    }
}
