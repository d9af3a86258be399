/*
 * Shows three swipeable post-list pages, a matching row of radio-button tabs, and back, search and
 * publish buttons. onCreate inflates the layout and builds the pages before it attaches any
 * listeners, so the first tab check and page selection at startup raise no callbacks.
 * onCheckedChanged and onPageSelected keep tab taps and swipes in step. Each of them detaches the
 * opposite listener while it moves the other widget, so a change never bounces back. The publish
 * button checks login and several stored preference flags before it opens the topic editor.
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

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.SearchActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.fragment.community.CommunityPostListFragment;
import com.sysalio.indong.helper.UserPrefs;

import app.ui.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区社情民意列表
 */
public class CommunitySuggestListActivity extends HHSoftBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private TextView backView;//返回
    private ImageView searchView,publishView;//搜索、发布
    private RadioGroup tagRadioGroup;//tab选项卡按钮
    private ViewPager viewPager;
    private List<Fragment> fragmentList;//碎片集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity's top bar is emptied because the inflated layout supplies its own
        // back, search and publish controls.
        topViewManager().topView().removeAllViews();
        containerView().addView(createContentView());//内容区域布局
        //初始化碎片页面
        initPages();

        //绑定监听
        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);//手势左右滑动时也要切换选项卡
        tagRadioGroup.setOnCheckedChangeListener(this);//RadioGroup按钮组监听，获取选中的tab
    }

    /**
     * 初始化碎片页面
     */
    private void initPages() {
        fragmentList = new ArrayList<>();//与页签相对应的碎片页面
        // The loop runs for i = 1, 2 and 3, so page index 0 gets markForChild "1", index 1 gets
        // "2" and index 2 gets "3"; every page gets mark "5".
        for (int i = 1; i < 4; i++) {
            Fragment fragment = new CommunityPostListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("markForChild", i + "");//传子页签的选中标记
            bundle.putString("mark", "5");//传父页签的选中标记
            fragment.setArguments(bundle);//发给子碎片组件
            // bundle用key/value的方式存储要传递给碎片的信息
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));//设置页卡适配器
        viewPager.setCurrentItem(0);//当前第一个位置为选中的那个
        updateTabStyles(0);//设置选择样式，即0位置设置为选项卡选中样式
        // The radio group needs at least as many children as there are pages. This line and
        // onPageSelected look up children by page index, and getChildAt returns null past the end.
        tagRadioGroup.check(tagRadioGroup.getChildAt(0).getId());//获取第1个位置的元素id
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // rebuild a list.
        viewPager.setOffscreenPageLimit(fragmentList.size());//保持屏幕外最近的碎片数量
    }

    /**
     * 内容区域视图
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_community_suggests, null);
        backView = getViewByID(view, R.id.tv_public_back);
        searchView = getViewByID(view, R.id.iv_suggest_search);
        publishView = getViewByID(view, R.id.iv_suggest_publish);
        tagRadioGroup = getViewByID(view,R.id.rg_tag);
        viewPager = getViewByID(view, R.id.vp_dynamic);
        return view;
    }
    /**
     * 设置切换头变化
     */
    private void updateTabStyles(int page) {
        // Every child of the radio group is cast to RadioButton, so the group may hold only radio
        // buttons. The selected index gets bold 16sp text and the others get normal 13sp; for
        // example, page 1 bolds only the second button.
        for (int i = 0; i < tagRadioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) tagRadioGroup.getChildAt(i);
            if (page == i) {
                rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rb.setTextSize(16f);
            } else {
                rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rb.setTextSize(13f);
            }
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//RadioGroup按钮组监听，获取选中的tab
        // Page listeners are removed before the pager moves, so onPageSelected does not fire and
        // re-check the group in turn. This clears every page listener on the pager, and only this
        // activity is added back.
        viewPager.clearOnPageChangeListeners();
        // The checked id is turned into a child index that also serves as the page index, so the
        // tab order in the layout must match the page order.
        viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
        group.indexOfChild(group.findViewById(checkedId));
        updateTabStyles(group.indexOfChild(group.findViewById(checkedId)));
        viewPager.addOnPageChangeListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_public_back://退出
                finish();
                break;
            case R.id.iv_suggest_search://搜索
                Intent intent = new Intent(getPageContext(), SearchActivity.class);
                intent.putExtra("type","5");//搜索类型
                startActivity(intent);
                break;
            case R.id.iv_suggest_publish://发布
                // Users who are not logged in go straight to the login screen. Logged-in users go
                // through the stored flags below, each compared against the exact string "0".
                if (!UserPrefs.isLoggedIn(getPageContext())) {//沒登陆
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {//登陆状态了
                    // Only an isUse value of "0" allows publishing; any other value shows the
                    // dynamic_other_user message.
                    if ("0".equals(PreferenceUtils.getString(getPageContext(), PreferenceKeys.isUse))) {
                        // With user_sex "0", publishing is refused only when basicstage_day,
                        // promotion_day and strengthening_day are all "0"; one value other than
                        // "0" is enough to open the editor.
                        if ("0".equals(PreferenceUtils.getString(getPageContext(), "user_sex"))) {
                            if ("0".equals(PreferenceUtils.getString(getPageContext(), "basicstage_day")) && "0".equals(PreferenceUtils.getString(getPageContext(), "promotion_day")) && "0".equals(PreferenceUtils.getString(getPageContext(), "strengthening_day"))) {
                                ToastUtils.getInstance().showToast(getPageContext(), R.string.dynamic_limit);//限制
                            } else {//不是限制的话
                                intent = new Intent(getPageContext(), CommunityWriteTopicActivity.class);
                                // mark "1" makes the editor hide its goods section, and
                                // markForType "5" is passed through as the topic type when the
                                // post is submitted.
                                intent.putExtra("mark", "1");
                                intent.putExtra("markForType","5");//发布话题时的父标记参数
                                startActivity(intent);
                            }
                        } else {
                            // For any other user_sex value, girls_day alone decides: "0" refuses,
                            // and anything else opens the editor.
                            if ("0".equals(PreferenceUtils.getString(getPageContext(), "girls_day"))) {
                                ToastUtils.getInstance().showToast(getPageContext(), R.string.dynamic_limit);//限制
                            } else {//不是限制的话
                                intent = new Intent(getPageContext(), CommunityWriteTopicActivity.class);
                                intent.putExtra("mark", "1");
                                intent.putExtra("markForType","5");//发布话题时的父标记参数
                                startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), R.string.dynamic_other_user);
                    }
                }
                break;
            default:
                break;
        }
    }

    /////////////////////ViewPager的监听////////////////////////////////
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //这个方法会在屏幕滚动过程中不断被调用
    }

    @Override
    public void onPageSelected(int position) {//手势左右滑动切换页面时，同步选中对应的tab
        // The checked-change listener is removed while the group is updated, so checking the tab
        // here does not call onCheckedChanged and move the pager again.
        tagRadioGroup.setOnCheckedChangeListener(null);
        tagRadioGroup.check(tagRadioGroup.getChildAt(position).getId());
        updateTabStyles(position);
        tagRadioGroup.setOnCheckedChangeListener(this);
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
        //这个方法会在屏幕滚动状态改变的时候被调用
    }
}
