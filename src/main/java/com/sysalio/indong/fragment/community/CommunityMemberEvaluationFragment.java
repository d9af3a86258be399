/*
 * Lists goods member evaluations in pages of 15, using MemberEvaluationAdapter with type "1".
 * getListData requests a page with the page index, user id, the stored sex (default "0") and a
 * keyword. Code 100 passes the list to the LoadCallback, 101 passes an empty list, and other codes
 * or failures pass null. The fragment registers with EventBus in initView and unregisters in
 * onDestroy. A ToggleHolder with a true flag, such as the one the comment panel posts after a
 * successful comment, resets to page 1 and reloads. Tapping a row opens the details screen with
 * that row's goods id.
 */
package com.sysalio.indong.fragment.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityMemberDetailsActivity;
import com.sysalio.indong.adapter.community.MemberEvaluationAdapter;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.ToggleHolder;
import com.sysalio.indong.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityMemberEvaluationFragment extends BaseListFragment<GoodsInfo> {
    private String keyword="";

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsInfo> list) {
		return new MemberEvaluationAdapter(getPageContext(), list, "1");
	}

	@Override
	protected void onItemClick(int i) {
		Intent intent=new Intent(getPageContext(), CommunityMemberDetailsActivity.class);
		intent.putExtra("goodsID",getPageDataList().get(i).getGoodsID());
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		topViewManager().topView().removeAllViews();
		//分隔线
		getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.gray)));
		getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10));

		// The registration check prevents registering twice when initView runs again for the same
		// instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		getPageListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.gray)));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		// Tapping the no-data state only switches the view back to LOADING.
		loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
	}

	@Subscribe
	public void receiveSticky(ToggleHolder toggle) {
		// A false flag is ignored. A true flag restarts paging at page 1 before loading.
		if(toggle.getFlag()) {
			setPageIndex(1);
			onPageLoad();
		}
	}

	@Override
	protected void getListData(LoadCallback callback) {
		Log.i("trace", "getListData==="+keyword);
		// Sex is read with a default of "0", so a missing preference still sends a value.
		String sex=PreferenceUtils.getString(getPageContext(),"user_sex","0");
		Log.i("trace", "sex==" + sex);
		addRequestCallToMap("memberEvaluationList", TopicApi.getMemberEvaluationList(
					getPageIndex(), UserPrefs.getUserIdOrZero(getPageContext()), "1",sex,keyword, (call, response) -> {
							int code=response.code;
							if(code==100){
								callback.onLoaded((List<GoodsInfo>)response.object);
							}else if(code==101){
								callback.onLoaded(new ArrayList<GoodsInfo>());
							}else{
								callback.onLoaded(null);
							}
						},
				(call, e) ->
						callback.onLoaded(null)));
	}
}
