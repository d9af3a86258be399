/*
 * Shows an order list as six swipeable pages under a horizontally scrolling row of radio-button
 * tabs. The two controls are kept in step in both directions. Picking a tab moves the pager to
 * that page. Changing page checks the matching tab and scrolls the tab strip so it is visible,
 * centred where possible. The starting page comes from the "position" intent extra. onCreate must
 * run initViews before initFragments, because initFragments uses the views and scrolls the tab
 * strip.
 */
package com.sysalio.indong.activity.merchant;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.fragment.OrderListFragment;
import app.ui.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * **/
public class MallOrderActivity extends HHSoftBaseActivity {
    private RadioGroup tabRadioGroup;
    private HorizontalScrollView tabScrollView;
    private ViewPager viewPager;

    /**
     * Index of the page to open first, read from the "position" extra (default 0); it must be a
     * valid tab index, since scrollToTab casts getChildAt(position) directly.
     */
    private int initialPosition;
    private void initViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_refund_order,null);
        containerView().addView(view);
        tabRadioGroup = view.findViewById(R.id.rg_refundorder_tab);
        viewPager = view.findViewById(R.id.vp_refundshop_content);

        tabScrollView = view.findViewById(R.id.tab_horizontal_scroll);
        // Hides over-scroll glow and both scrollbars so the tab strip shows only the tabs.
        tabScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabScrollView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Checks the tab at position, then works out a horizontal scroll target for the strip from the
     * tab's on-screen x and its measured width.
     */
    private void scrollToTab(int position) {
        RadioButton currentButton = (RadioButton) tabRadioGroup
                .getChildAt(position);
        currentButton.setChecked(true);

        int[] location = new int[2];
        currentButton.getLocationOnScreen(location);

        int oneTabWidth = 0;//每个tab所占用的宽度
        // Measuring with UNSPECIFIED specs gives the tab's natural width even if it has not been
        // laid out yet.
        currentButton.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        oneTabWidth = currentButton.getMeasuredWidth();
        int screenWidth= ScreenUtils.getScreenWidth(getPageContext());
        //location[0]为0时,按当前position之前所有标签的总宽度计算
        if (location[0] == 0) {
            // 如果当前item位置宽度大于屏幕,则标签移动到当前position宽度-屏幕宽度.
            int currentPositionTotalWidth=getWidthUpTo(position);
            // Left-edge case example: with six 200px tabs and a 1080px screen, position 5 sums to
            // 1200, so the strip scrolls to 120; position 3 sums to 800, which fits, so it scrolls
            // to 0.
            if (currentPositionTotalWidth > screenWidth) {
                location[0] = currentPositionTotalWidth - screenWidth;
            } else {
                location[0] = 0;
            }
        } else {
            //当前位置-(屏幕宽度/2-半个宽度),保证当前标签居中
            location[0] = location[0]
                    - (screenWidth / 2 - oneTabWidth / 2);
        }
        // Centring example: a tab at screen x 900 with width 200 on a 1080px screen gives 900 -
        // (540 - 100) = 460.
        final int scrollX=location[0];
        //延迟100ms后再滚动到目标位置
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after the call rather than immediately.
                tabScrollView.smoothScrollTo(scrollX, 0);
            }
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.mall_order_check);
        topViewManager().setLineVisibility(View.GONE);
        initialPosition=getIntent().getIntExtra("position",0);
        initViews();
        initFragments();
        setListeners();
    }

    /**
     * Sums the natural widths of tabs 0 through position inclusive, so position 2 adds tabs 0, 1
     * and 2.
     */
    public int getWidthUpTo(int position){
        int currentPositionTotalWidth=0;
        // 累加当前position及之前每个标签的宽度
        // 调用measure之后, 可以直接通过getMeasureWidth()或getMeasureHeight()方法来获取相应的值
        for(int i=0;i<position+1;i++){
            RadioButton currentButton = (RadioButton) tabRadioGroup
                    .getChildAt(i);
            currentButton.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            currentPositionTotalWidth+=currentButton.getMeasuredWidth();
        }
        Log.i("morgan", "currentPositionTotalWidth=="+currentPositionTotalWidth);
        return currentPositionTotalWidth;
    }

    public void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.i("morgan", "onPageSelected==" + position);
                // Checking the tab here fires the radio group listener, which asks the pager for
                // the page that is already selected.
                scrollToTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        tabRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {

                        // Maps the checked button id back to its child index, which is also its
                        // page index.
                        View radioButton = group.findViewById(checkedId);
                        int index = group.indexOfChild(radioButton);
                        viewPager.setCurrentItem(index);
                    }
                });
    }

    /**
     * Builds six OrderListFragment pages, each told its index through the "mark" argument as a
     * string "0" to "5".
     */
    public void initFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i=0;i<6;i++){
            Fragment fragment=new OrderListFragment();
            Bundle bundle=new Bundle();
            bundle.putString("mark",i+"");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),fragments));
        viewPager.setCurrentItem(initialPosition);
        // Called directly because setListeners has not run yet, so the page change listener would
        // not scroll the tabs for the initial page.
        scrollToTab(initialPosition);
        // Keeps all six pages alive off-screen, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }
}
