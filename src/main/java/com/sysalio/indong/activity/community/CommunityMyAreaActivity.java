/*
 * Shows a three-page ViewPager driven by a RadioGroup of tabs. Page 0 is a
 * CommunityTopicListFragment and pages 1 and 2 are TopicCommentFragments, each told which list to
 * show through a "mark" argument. onCreate builds the layout, then the pager, then the listeners,
 * in that order. The tab and page listeners keep each other in step, and each one detaches the
 * other while it updates so the change does not echo back. The publish button checks stored
 * preference flags before opening the write screen with request code 24, and a successful result
 * reloads the topic list.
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
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.fragment.community.CommunityTopicListFragment;
import com.sysalio.indong.fragment.education.TopicCommentFragment;
import app.ui.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: CommunityMyAreaActivity</p>
 * <p>Description: 圈子-我的圈子</p>
 */
public class CommunityMyAreaActivity extends HHSoftBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private TextView backView;
	private ImageView publishView;
	private RadioGroup tabGroup;
	private ViewPager viewPager;

	/**
	 * Index into fragments used by onActivityResult. Nothing here changes it, so it stays 0, which
	 * is the CommunityTopicListFragment page that the cast there expects.
	 */
	private int currentIndex = 0;
	private List<Fragment> fragments;

	/**
	 * <p>Description: 将所有受监听事件添加</p>
	 */
	private void setListeners() {
		backView.setOnClickListener(this);
		publishView.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * <p>Description: 初始化fragmentViewPage</p>
	 */
	private void setupViewPager() {
		// List order is page order and must match the tab order: 0 is the topic list with mark
		// "6", 1 is comments with mark "1", 2 is comments with mark "3".
		fragments = new ArrayList<Fragment>();
		// 话题
		Fragment fragment1 = new CommunityTopicListFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("mark", "6");
		fragment1.setArguments(bundle1);
		fragments.add(fragment1);
		
		// Two comment pages that differ only in their mark: i = 0 gives "1" and i = 1 gives "3".
		for (int i = 0; i < 2; i++) {
			Fragment fragment2 = new TopicCommentFragment();
			Bundle bundle2 = new Bundle();
			if (i == 0) {
				bundle2.putString("mark", "1");
			} else {
				Log.i("debug", "i====" + i);
				bundle2.putString("mark", "3");
			}
			fragment2.setArguments(bundle2);
			fragments.add(fragment2);
		}
		viewPager
				.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
						fragments));
		viewPager.setCurrentItem(0);
		updateTabStyle(0);
		// onCreate registers listeners only after this method runs, so this check() does not fire
		// onCheckedChanged.
		tabGroup.check(tabGroup.getChildAt(0).getId());
		// With 3 fragments, a limit of 3 keeps every page alive, so switching tabs does not
		// rebuild the fragments.
		viewPager.setOffscreenPageLimit(fragments.size());
	}

	/**
	 * <p>Description: 创建内容布局</p>
	 */
	private View createContentView() {
		View returnView = View.inflate(getPageContext(), R.layout.activity_community_my_area, null);
		backView = getViewByID(returnView,R.id.tv_cma_back);
		publishView = getViewByID(returnView,R.id.iv_cma_publish);
		tabGroup = getViewByID(returnView,R.id.rg_cma_type);
		viewPager = getViewByID(returnView,R.id.vp_cma_content);
		return returnView;
	}

	/**
	 * <p>Description: 更替选中时的Tab效果</p>
	 */
	private void updateTabStyle(int position) {
		// Every child of tabGroup must be a RadioButton, or the cast throws. The selected tab is
		// drawn bold at size 16 and the others normal at size 13.
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			RadioButton childView = (RadioButton) tabGroup.getChildAt(i);
			if (position == i) {
				childView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				childView.setTextSize(16);
			} else {
				childView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				childView.setTextSize(13);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the publish flow uses request code 24. The reload needs both RESULT_OK and a
		// non-null data Intent.
		if (resultCode == RESULT_OK && requestCode == 24) {
			if (data != null) {
				((CommunityTopicListFragment) fragments.get(currentIndex)).reload();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 移除相同的listener
		viewPager.clearOnPageChangeListeners();
		// Page listeners are cleared first, so setCurrentItem does not call onPageSelected, which
		// would check the tab again. This removes every page listener, not only this activity.
		viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
		updateTabStyle(group.indexOfChild(group.findViewById(checkedId)));
		// 重新添加上listener
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cma_back:
			finish();
			break;
		case R.id.iv_cma_publish:// 发布话题
			// Publishing requires the stored isUse value to equal "0"; any other value, including
			// a missing one, gets the under-review toast. The next check branches on the stored
			// "user_sex" value, and each branch blocks with a toast when its day counters are all
			// "0".
			if ("0".equals(PreferenceUtils.getString(getPageContext(), PreferenceKeys.isUse))) {
				if ("0".equals(PreferenceUtils.getString(getPageContext(), "user_sex"))) {
					if ("0".equals(PreferenceUtils.getString(getPageContext(),
							"basicstage_day"))&&"0".equals(PreferenceUtils.getString(getPageContext(),
							"promotion_day"))&&"0".equals(PreferenceUtils.getString(getPageContext(),
							"strengthening_day"))) {
						ToastUtils.getInstance().showToast(getPageContext(), R.string.landlord);
					}else {
						// Both allowed branches open the same screen with mark "1" and markForType
						// "1". The result comes back through onActivityResult with code 24.
						Intent intent=new Intent(getPageContext(), CommunityWriteTopicActivity.class);
						intent.putExtra("mark","1");
						intent.putExtra("markForType","1");
						startActivityForResult(intent, 24);
					}
				}else {
					if ("0".equals(PreferenceUtils.getString(getPageContext(),
							"girls_day"))) {
						ToastUtils.getInstance().showToast(getPageContext(), R.string.landlord);
					}else {
						Intent intent=new Intent(getPageContext(), CommunityWriteTopicActivity.class);
						intent.putExtra("mark","1");
						intent.putExtra("markForType","1");
						startActivityForResult(intent, 24);
					}
				}
			} else {
				ToastUtils.getInstance().showToast(getPageContext(), R.string.under_review_longer);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base top bar is emptied because this layout carries its own back view.
		topViewManager().topView().removeAllViews();
		containerView().addView(createContentView());
		setupViewPager();
		setListeners();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The checked listener is detached during check(), so onCheckedChanged does not call
		// setCurrentItem back on the pager.
		tabGroup.setOnCheckedChangeListener(null);
		tabGroup.check(tabGroup.getChildAt(arg0).getId());
		updateTabStyle(arg0);
		tabGroup.setOnCheckedChangeListener(this);
	}
}
