/*
 * Shows a paged list of users, 15 per page, loaded from getUserFansList with list type "2" for the
 * stored user ID. A row's avatar opens CommunityHomeActivity, and its focus control asks for
 * confirmation before sending editUserIsUse for that row's user. The tapped row's ID is kept in
 * the userID field between the tap and the confirmed request. A successful request reloads the
 * list, and so does a RESULT_OK from the profile screen.
 */
package com.sysalio.indong.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.dialog.DialogUtil;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.adapter.item.UserSimpleListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserFollowActivity extends HHSoftBaseListActivity<UserInfo> {
	private String userID;

	@Override
	protected UserSimpleListAdapter instanceAdapter(List<UserInfo> list) {
		return new UserSimpleListAdapter(getPageContext(), list, new AdapterViewClickListener() {

			@Override
			public void onAdapterChildViewClick(int arg0, int arg1, View arg2) {
			}

			@Override
			public void onAdapterViewClick(int position, View view) {
				// The field is set before the switch because the confirmation dialog reads
				// this.userID later, after the tap has returned.
				userID = getPageDataList().get(position).getUserID();
				switch (view.getId()) {
				case R.id.rv_user_simple_avatar:
					Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
					intent.putExtra("friendsID", userID);
					// Request code 1 is matched in onActivityResult, which resets to page 1 and
					// reloads on RESULT_OK.
					startActivityForResult(intent, 1);
					break;
				case R.id.tv_user_simple_focus:
						confirmToggleUserUsable();
					break;
				}
			}

		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
			setPageIndex(1);
			onPageLoad();
		}
	}

	private void confirmToggleUserUsable() {
		DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.confirm_cancel_follow), (dialog, action) -> {
			dialog.cancel();
			if (HHSoftDialogActionEnum.POSITIVE == action) {
				// This local shadows the field: the stored user ID is the first argument, and the
				// tapped row's user, this.userID, is the second.
				String userID = UserPrefs.getUserIdOrZero(getPageContext());
				//正在加载
				ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling_please_wait, false);
				addRequestCallToMap("editUserIsUse", ApiRequests.editUserIsUse(userID, this.userID, (call, response) -> {
                  	ToastUtils.getInstance().dismissProgressDialog();
                  	if (response.code == 100) {
                  		//成功后，刷新数据
                  		onPageLoad();
                  	} else {
                  		//失败后，吐司提示
                  		ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                  	}
				}, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
			}
		});
	}

	@Override
	protected void onItemClick(int arg0) {
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.follow);
		topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.black62));
		topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.white));
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));

		// Tapping the NODATA view puts the loader back into LOADING before the first load state is
		// set below.
		loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(LoadCallback callback) {
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		// This uses the same request key and endpoint as the fans list, with list type "2" instead
		// of "1". Code 100 delivers the rows and 101 an empty list; any other code or a network
		// failure passes null.
		addRequestCallToMap("getUserFansList", ApiRequests.getUserFansList(userID, "2", getPageIndex()+"", getPageSize()+"", (call, response) -> {
          	int code = response.code;
          	if (code == 100) {
          		callback.onLoaded(response.object);
          	} else if(101 == code){
          		callback.onLoaded(new ArrayList<>());
          	} else {
          		callback.onLoaded(null);
          	}
		}, (call, error) -> callback.onLoaded(null)));
	}
}
