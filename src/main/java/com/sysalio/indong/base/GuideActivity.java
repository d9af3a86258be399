/*
 * Full-screen first-run guide that pages through three fragments in a ViewPager, with a row of dot
 * indicators below. onCreate loads one stored preference value. If the value is empty, it builds
 * the pages; otherwise it goes straight to SplashActivity and finishes. setupPages fills the
 * shared pages list, which the inner adapter reads for both count and items. The page-change
 * listener keeps the dots in step with the current page.
 */
package com.sysalio.indong.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.fragment.GuideEnterFragment;
import com.sysalio.indong.fragment.GuideImageFragment;
import com.sysalio.indong.fragment.SplashImageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends HHSoftBaseActivity {
    /**
     * Ordered page list shared with GuidePagerAdapter; list index equals pager position, so the
     * order of the adds fixes the order of the screens.
     */
    List<Fragment> pages = new ArrayList<>();

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;

    /**
     * Must run only once per activity, since it appends to pages and indicatorLayout without
     * clearing them; a second call would double both.
     */
    private void setupPages() {
        pages.add(new SplashImageFragment());
        pages.add(new GuideImageFragment());
        pages.add(new GuideEnterFragment());
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        // The limit equals the page count (3), so the pager keeps every fragment alive instead of
        // recreating pages as the user swipes.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setCurrentItem(0);
        // One indicator view is added per page, so dot index i matches page i. Only dot 0 starts
        // selected to match setCurrentItem(0).
        for (int i = 0; i < pages.size(); i++) {
            View view = View.inflate(getPageContext(), R.layout.indicator_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_indicator);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            if (i == 0) {
                iv.setImageDrawable(getResources().getDrawable(R.drawable.indicator_selected));
            } else {
                iv.setImageDrawable(getResources().getDrawable(R.drawable.indicator));
            }
            indicatorLayout.addView(view, params);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.i("TAG", "onPageSelected: "+position);
                // With 3 pages, position 2 is the last one (the enter page), so the dots are
                // hidden there and shown again when swiping back.
                if (position == pages.size() - 1) {
                    indicatorLayout.setVisibility(View.GONE);
                } else {
                    indicatorLayout.setVisibility(View.VISIBLE);
                }
                // Every dot is repainted on each selection: for example, position 1 gives
                // unselected, selected, unselected.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    if (i == position) {
                        ImageView iv = (ImageView) indicatorLayout.getChildAt(i).findViewById(R.id.iv_indicator);
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.indicator_selected));
                    } else {
                        ImageView iv = (ImageView) indicatorLayout.getChildAt(i).findViewById(R.id.iv_indicator);
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.indicator));
                    }
                }
            }

            @Override
            public void onPageScrolled(int pageIndex, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private View createView() {
        View view = View.inflate(getPageContext(),
                R.layout.guide_layout, null);
        viewPager = (ViewPager) getViewByID(view,
                R.id.vp_guide_pages);
        indicatorLayout = (LinearLayout) getViewByID(view,
                R.id.ll_indicator_container);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why this comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The base activity's title bar and container are emptied so that only the guide layout
        // fills the screen.
        topViewManager().topView().removeAllViews();
        containerView().removeAllViews();
        containerView().addView(createView());
        Map<String, String> preferences = new HashMap<>();
        preferences.put("", "");
        PreferenceUtils.loadValues(getPageContext(), preferences);
        // A stored value decides the flow: empty means show the guide; anything else skips
        // straight to the splash screen.
        if (TextUtils.isEmpty(preferences.get(""))) {
            setupPages();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }

    }

    /**
     * Reads directly from the outer pages list, so pages must be filled before the adapter is
     * queried.
     */
    class GuidePagerAdapter extends FragmentPagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return pages.get(i);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
