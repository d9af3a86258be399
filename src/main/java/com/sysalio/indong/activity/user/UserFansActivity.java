/*
 * Shows a paged list of users, 15 per page, loaded from getUserFansList with list type "1" for the
 * stored user ID, and lets each row open a profile or change a follow state. A row tap stores that
 * row's user ID in the userID field, and the follow requests later read it as their target. Both
 * follow actions send editUserIsUse, but the unfollow path asks for confirmation first. A
 * successful request reloads the list, and so does a profile screen returning RESULT_OK.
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
import com.sysalio.indong.adapter.item.UserListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserFansActivity extends HHSoftBaseListActivity<UserInfo> {
	private String userID;

	@Override
	protected UserListAdapter instanceAdapter(List<UserInfo> list) {
		return new UserListAdapter(getPageContext(), list, new AdapterViewClickListener() {

			@Override
			public void onAdapterChildViewClick(int arg0, int arg1, View arg2) {
			}

			@Override
			public void onAdapterViewClick(int position, View view) {
				// The field is written before the switch so that toggleUserUsable and
				// confirmToggleUserUsable, which read this.userID later, act on the row just
				// tapped.
				userID = getPageDataList().get(position).getUserID();
				switch (view.getId()) {
				case R.id.tv_my_focus_focus:
					toggleUserUsable();
					break;
				case R.id.rv_my_focus_avatar:
					Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
					intent.putExtra("friendsID", userID);
					// Request code 1 ties the result back to onActivityResult, which reloads when
					// the profile screen returns RESULT_OK.
					startActivityForResult(intent, 1);
					break;
				case R.id.tv_my_focus_focused:
					confirmToggleUserUsable();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request code 1 reloads, and the page index is reset to 1 first so
		// the reload starts from the first page.
		if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
			setPageIndex(1);
			onPageLoad();
		}
	}

	/**
	 * 粉丝的 Toggle
	 */
	private void toggleUserUsable() {
		// This local shadows the field: it holds the stored user ID read through UserPrefs, while
		// this.userID is the tapped row's user, sent as the second argument.
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		//正在加载
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling_please_wait, false);
		// The call is registered under the key "editUserIsUse"; confirmToggleUserUsable sends the
		// same request under the same key, but only after its dialog.
		addRequestCallToMap("editUserIsUse", ApiRequests.editUserIsUse(userID, this.userID, (call, response) -> {
          	ToastUtils.getInstance().dismissProgressDialog();
          	// Only code 100 counts as success; any other code shows the server message, and a
          	// network failure goes to RequestErrorHandler.
          	if (response.code == 100) {
          		//成功后，刷新数据
          		onPageLoad();
          	} else {
          		//失败后，吐司提示
          		ToastUtils.getInstance().showToast(getPageContext(), response.msg);
          	}
		}, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	private void confirmToggleUserUsable() {
		DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.confirm_cancel_follow), (dialog, action) -> {
			dialog.cancel();
			// Any action other than POSITIVE only closes the dialog and sends nothing.
			if (HHSoftDialogActionEnum.POSITIVE == action) {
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
		topViewManager().titleTextView().setText(R.string.fans);
		topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.black62));
		topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.white));
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));

		// Tapping the NODATA view switches the loader back to LOADING; the next line sets LOADING
		// for the first display.
		loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(LoadCallback callback) {
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		// Page index and page size are sent as strings, for example "2" and "15" for the second
		// page.
		addRequestCallToMap("getUserFansList", ApiRequests.getUserFansList(userID, "1", getPageIndex()+"", getPageSize()+"", (call, response) -> {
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
