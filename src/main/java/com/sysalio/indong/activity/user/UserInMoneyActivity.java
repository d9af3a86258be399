/*
 * Shows an income amount passed in the launching intent above three pages of CoinRecordFragment,
 * switched by a radio-button tab strip. All of it sits in an inflated header, because the default
 * top bar is emptied. onCreate must build the header first, then run initData and then initPager:
 * the later steps read the view fields, and initData creates the list that initPager fills. Tabs
 * and pager are kept in step both ways. Checking a radio moves the pager, and selecting a page
 * checks the radio and restyles every label.
 */
package com.sysalio.indong.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.fragment.education.CoinRecordFragment;

import app.ui.adapter.TitledFragmentAdapter;

import java.util.ArrayList;

/**
 * [个人中心]收入金额及记录分页
 */
public class UserInMoneyActivity extends HHSoftBaseActivity implements View.OnClickListener {

    private TextView moneyText;
    private RadioGroup tabGroup;
    private ViewPager pager;
    private ArrayList<Fragment> fragments;
    private ImageView backButton;

    /**
     * Wires the back button and builds the pages. It also connects the radio group and pager so
     * that each one follows the other.
     */
    private void initPager() {
        backButton.setOnClickListener(this);
        // Each fragment gets its loop index as the string argument "mark", so the three pages
        // receive "-1", "0" and "1" in that order.
        for (int i = -1; i < 2; i++) {
            CoinRecordFragment fragment = new CoinRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not rebuild a page.
        pager.setOffscreenPageLimit(fragments.size());
        // The first radio is checked before the checked-change listener is attached, so this
        // initial check does not call back into the pager.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        pager.setCurrentItem(0);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked id is turned into the radio's child position, which must match the page
            // position.
            int index = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
            pager.setCurrentItem(index);
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int selectedIndex) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int selectedIndex) {
                // Checking the radio here fires the listener above, which asks the pager for the
                // page it already shows. getChildAt assumes one radio per page.
                tabGroup.check(tabGroup.getChildAt(selectedIndex).getId());
                // Every child is cast to RadioButton. The selected one becomes bold black and the
                // rest plain grey.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (i == selectedIndex) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_999999));
                    }
                }
            }
        });
    }

    private void initData() {
        moneyText.setText(getIntent().getStringExtra("money"));
        // The list is created here, so initData must run before initPager adds to it.
        fragments = new ArrayList<>();
    }

    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_user_in_money_header, null);
        backButton = getViewByID(headerView, R.id.iv_iumh_back);
        moneyText = getViewByID(headerView, R.id.tv_iumh_money);
        tabGroup = getViewByID(headerView, R.id.rg_iumh_group);
        pager = getViewByID(headerView, R.id.vp_iumh_pager);
        return headerView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_iumh_back) {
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
        //数据初始化
        initData();
        //分页
        initPager();
    }

}
