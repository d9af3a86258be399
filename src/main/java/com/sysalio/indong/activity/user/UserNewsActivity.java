/*
 * Hosts five message fragments in a ViewPager whose pages match the radio buttons of a tab group
 * by index. Checking a tab moves the pager, and swiping a page checks its tab. On both paths the
 * title bar's clear button appears only on page 0, where it asks for confirmation and then calls
 * markAllSystemRead on the first fragment.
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
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.sysalio.indong.R;
import com.sysalio.indong.fragment.education.CommentMeFragment;
import com.sysalio.indong.fragment.education.PraiseRecordFragment;
import com.sysalio.indong.fragment.education.SystemMessageFragment;
import com.sysalio.indong.fragment.education.TopicCommentFragment;
import com.sysalio.indong.fragment.education.UserFansFragment;
import com.zenvirix.utils.dialog.DialogUtil;
import app.ui.adapter.TitledFragmentAdapter;

import java.util.ArrayList;

public class UserNewsActivity extends HHSoftBaseActivity {

    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;

    /**
     * Must run after createContentView has bound tabGroup and viewPager. The order of fragments
     * added here is the page order, and tab i of the radio group drives page i, so the layout's
     * buttons must follow the same order.
     */
    private void setupPages() {
        SystemMessageFragment systemFragment = new SystemMessageFragment();
        Fragment commentFragment = new TopicCommentFragment();
        Bundle bundle = new Bundle();
        // Only the second page gets an argument, a mark of "1".
        bundle.putString("mark", "1");
        commentFragment.setArguments(bundle);
        CommentMeFragment commentMeFragment = new CommentMeFragment();
        PraiseRecordFragment recordFragment = new PraiseRecordFragment();
        UserFansFragment fansFragment = new UserFansFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(systemFragment);
        fragmentList.add(commentFragment);
        fragmentList.add(commentMeFragment);
        fragmentList.add(recordFragment);
        fragmentList.add(fansFragment);

        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_user_news_clear, 0, 0, 0);


        // The clear action first moves to the first tab so the user sees the list that will
        // change. Only a positive answer marks everything read, through the fragment instance
        // captured in this method.
        topViewManager().moreTextView().setOnClickListener(v -> {
            tabGroup.check(tabGroup.getChildAt(0).getId());
            viewPager.setCurrentItem(0);

            DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.userinfo_news_once_clear1),
                    (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            systemFragment.markAllSystemRead();
                        }
                    });

        });

        TitledFragmentAdapter adapter = new TitledFragmentAdapter(getSupportFragmentManager(), getPageContext(), fragmentList);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all five pages from being destroyed when the user
        // swipes away from them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Both calls run before either listener is attached, so neither listener fires for the
        // opening selection and the first tab keeps the look the layout gives it.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked id is turned back into a child index to choose the page. The clear
            // listener is set again each time page 0 is chosen.
            int index = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
            viewPager.setCurrentItem(index);
            if (index == 0) {
                topViewManager().moreTextView().setVisibility(View.VISIBLE);
                topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_user_news_clear, 0, 0, 0);
                topViewManager().moreTextView().setOnClickListener(view -> {
                    tabGroup.check(tabGroup.getChildAt(0).getId());
                    viewPager.setCurrentItem(0);

                    DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.userinfo_news_once_clear1),
                            (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    systemFragment.markAllSystemRead();
                                }
                            });

                });
            } else {
                topViewManager().moreTextView().setVisibility(View.INVISIBLE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires the group listener, which calls setCurrentItem with the
                // position that is already current.
                tabGroup.check(tabGroup.getChildAt(position).getId());
                // The selected tab is bold at 18sp; the others are normal weight at 15sp.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (i == position) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(
                                Typeface.DEFAULT_BOLD);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(18);
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(
                                Typeface.DEFAULT);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(15);
                    }
                }

                // Follows the same button rule as the tab listener, so a swipe and a tab tap leave
                // the title bar in the same state.
                if ((position) == 0) {
                    topViewManager().moreTextView().setVisibility(View.VISIBLE);
                    topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_user_news_clear, 0, 0, 0);
                    topViewManager().moreTextView().setOnClickListener(view -> {
                        tabGroup.check(tabGroup.getChildAt(0).getId());
                        viewPager.setCurrentItem(0);

                        DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.userinfo_news_once_clear1),
                                (dialog, action) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                                        systemFragment.markAllSystemRead();
                                    }
                                });

                    });
                } else {
                    topViewManager().moreTextView().setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Inflates the layout and binds the tab group and pager fields that setupPages relies on.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_news, null);
        tabGroup = (RadioGroup) getViewByID(view, R.id.rg_user_news_tab);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_user_news_pager);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.userinfo_news);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.head_rightTxt_color));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.third_app_main_color));
        // The content view must be added before setupPages, which uses the fields it binds.
        containerView().addView(createContentView());
        setupPages();
    }

}
