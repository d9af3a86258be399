/*
 * Shows two swipeable community tab pages, a row of radio-button tabs, and search and publish
 * buttons whose behaviour depends on the selected tab. selectedPos holds the current tab index.
 * onCheckedChanged and onPageSelected both set it before calling updateTabStyles, which styles the
 * tabs and shows or hides the publish button from a stored flag for that tab. Each of those two
 * handlers detaches the opposite listener while it moves the other widget, so taps and swipes stay
 * in step without looping. Listeners are bound after initPages, so selecting the first tab at
 * startup raises no callback.
 */
package com.sysalio.indong.activity.community;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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
import com.sysalio.indong.fragment.community.CommunityTabFragment;
import com.sysalio.indong.helper.UserPrefs;

import app.ui.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

//=====社区口碑列表
public class CommunityTalkActivity extends HHSoftBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private TextView backView;//返回
    private ImageView searchView,publishView;//搜索、发布
    private RadioGroup tagRadioGroup;//tab选项卡按钮
    private ViewPager viewPager;
    private List<Fragment> fragmentList;//碎片集合
    /**
     * Index of the selected tab, 0 or 1. It picks the search type, the topic type sent to the
     * editor, and the flag that controls the publish button. It starts at 0 to match the first
     * page shown.
     */
    private int selectedPos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().topView().removeAllViews();
        containerView().addView(createContentView());//内容区域布局
        //初始化碎片页面
        initPages();

        //绑定监听
        bindListeners();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        tagRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initPages() {
        fragmentList = new ArrayList<>();
        // i runs through 1 and 2, so page index 0 gets mark "1" and index 1 gets mark "2".
        for (int i = 1; i < 3; i++) {
            Fragment fragment = new CommunityTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", i+"");//传标记
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        // This runs while selectedPos is still 0, so the publish button's first visibility comes
        // from the isAddMinEmpirical flag.
        updateTabStyles(0);
        tagRadioGroup.check(tagRadioGroup.getChildAt(0).getId());
        // A limit equal to the two pages keeps both alive across tab switches.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_dynamics, null);
        backView = getViewByID(view, R.id.tv_dynamics_back);
        searchView = getViewByID(view, R.id.iv_dynamics_search);
        publishView = getViewByID(view, R.id.iv_dynamics_publish);
        tagRadioGroup = getViewByID(view, R.id.rg_dynamics_tag);
        viewPager = getViewByID(view, R.id.vp_dynamics);
        return view;
    }

    private void updateTabStyles(int page) {
        for (int i = 0; i < tagRadioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) tagRadioGroup.getChildAt(i);
            if (page == i) {
                rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rb.setTextSize(16f);
            } else {
                rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rb.setTextSize(13f);
            }
            Log.i("trace","index=="+selectedPos);
            // Visibility is decided from selectedPos, not from the page argument, so callers must
            // set selectedPos first. On tab 0 the button shows only when isAddMinEmpirical is "1";
            // on any other tab it shows only when isOfficePublish is "1".
            if(selectedPos==0){
                if("1".equals(UserPrefs.getString(getPageContext(), PreferenceKeys.isAddMinEmpirical))){
                    publishView.setVisibility(View.VISIBLE);//显示发布按钮
                }else{
                    publishView.setVisibility(View.GONE);
                }
            }else{
                if("1".equals(UserPrefs.getString(getPageContext(), PreferenceKeys.isOfficePublish))){
                    publishView.setVisibility(View.VISIBLE);//显示发布按钮
                }else{
                    publishView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Page listeners are cleared so that moving the pager here does not fire onPageSelected
        // and re-check the group. This removes every page listener, and only this activity is
        // added back.
        viewPager.clearOnPageChangeListeners();
        viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
        // selectedPos is set before updateTabStyles because that method reads it to choose the
        // publish button's visibility.
        selectedPos=(group.indexOfChild(group.findViewById(checkedId)));
        updateTabStyles(group.indexOfChild(group.findViewById(checkedId)));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_dynamics_back://退出
                finish();
                break;
            case R.id.iv_dynamics_search://搜索
                intent = new Intent(getPageContext(), SearchActivity.class);
                // The search type follows the tab: "1" for tab 0 and "2" for any other tab.
                if(selectedPos==0){
                    intent.putExtra("type","1");//搜索类型
                }else{
                    intent.putExtra("type","2");//搜索类型
                }
                startActivity(intent);
                break;
            case R.id.iv_dynamics_publish://发布
                // Users who are not logged in go to login. Otherwise publishing needs isUse to be
                // exactly "0"; any other value shows the dynamic_other_user message.
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                } else {//登陆状态了
                    if ("0".equals(PreferenceUtils.getString(getPageContext(), PreferenceKeys.isUse))) {
                        // With user_sex "0", the editor is refused only when basicstage_day,
                        // promotion_day and strengthening_day are all "0". For any other user_sex,
                        // girls_day alone decides, and "0" refuses.
                        if ("0".equals(PreferenceUtils.getString(getPageContext(), "user_sex"))) {
                            if ("0".equals(PreferenceUtils.getString(getPageContext(), "basicstage_day")) && "0".equals(PreferenceUtils.getString(getPageContext(), "promotion_day")) && "0".equals(PreferenceUtils.getString(getPageContext(), "strengthening_day"))) {
                                ToastUtils.getInstance().showToast(getPageContext(), R.string.dynamic_limit);//限制
                            } else {//不是限制的话
                                intent = new Intent(getPageContext(), CommunityWriteTopicActivity.class);
                                // The topic type passed to the editor follows the tab, "1" for tab
                                // 0 and "2" otherwise; mark "1" makes the editor hide its goods
                                // section.
                                if(selectedPos==0){
                                    intent.putExtra("markForType","1");//发布话题时的父标记参数
                                }else{
                                    intent.putExtra("markForType","2");
                                }
                                intent.putExtra("mark", "1");
                                startActivity(intent);
                            }
                        } else {
                            if ("0".equals(PreferenceUtils.getString(getPageContext(), "girls_day"))) {
                                ToastUtils.getInstance().showToast(getPageContext(), R.string.dynamic_limit);//限制
                            } else {//不是限制的话
                                intent = new Intent(getPageContext(), CommunityWriteTopicActivity.class);
                                if(selectedPos==0){
                                    intent.putExtra("markForType","1");//发布话题时的父标记参数
                                }else{
                                    intent.putExtra("markForType","2");
                                }
                                intent.putExtra("mark", "1");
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

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The checked-change listener is removed while the group is checked, so this sync does not
        // call onCheckedChanged and move the pager back.
        tagRadioGroup.setOnCheckedChangeListener(null);
        tagRadioGroup.check(tagRadioGroup.getChildAt(position).getId());
        // selectedPos is updated before updateTabStyles so that the publish button matches the
        // page just swiped to.
        selectedPos=position;
        updateTabStyles(position);
        tagRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
