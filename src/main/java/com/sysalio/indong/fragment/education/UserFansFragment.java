/*
 * Lists the signed-in user's fans in pages of 15, with follow controls on each row. A click on a
 * row control stores that row's user ID in selectedUserId. The follow button calls editUserUse at
 * once. The followed button asks for confirmation first and then sends the same editUserIsUse
 * request. Both requests use currentUserId, which getListData sets, so a page must have loaded
 * before either request can run. On code 100 they call onPageLoad; otherwise they toast the
 * server's message.
 */
package com.sysalio.indong.fragment.education;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.dialog.DialogUtil;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.adapter.item.UserListAdapter;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class UserFansFragment extends BaseListFragment<UserInfo> {
    /**
     * currentUserId is the stored user ID, captured on each page load. selectedUserId is the user
     * on the row clicked last, and both follow requests read it.
     */
    private String currentUserId, selectedUserId;

    @Override
    protected UserListAdapter instanceAdapter(List<UserInfo> list) {
        return new UserListAdapter(getPageContext(), list, new com.zenvirix.imp.AdapterViewClickListener() {
            @Override
            public void onAdapterViewClick(int position, View view) {
                // Set before the switch, so every case acts on the clicked row's user, including
                // the avatar case that opens the community home.
                selectedUserId = getPageDataList().get(position).getUserID();
                switch (view.getId()) {
                    case R.id.tv_my_focus_focus:// 关注，取消关注
                        editUserUse();
                        break;
                    case R.id.rv_my_focus_avatar:// 点击圈子进入
                        Intent toCommunityHomeIntent = new Intent(getPageContext(), CommunityHomeActivity.class);
                        toCommunityHomeIntent.putExtra("friendsID", selectedUserId);
                        startActivity(toCommunityHomeIntent);
                        break;
                    case R.id.tv_my_focus_focused:// 取消
                        confirmEditUserUse();
                        break;
                }
            }

            @Override
            public void onAdapterChildViewClick(int groupPosition, int childPosition, View view) {

            }
        });
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.gray_F5F5F5));
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final LoadCallback callback) {
        currentUserId = UserPrefs.getUserIdOrZero(getPageContext());
        // Sends the user ID, a fixed "1", the page index and the page size. Code 100 passes the
        // response object, 101 an empty list, and other codes and failures pass null.
        addRequestCallToMap("getUserFansList", ApiRequests.getUserFansList(currentUserId, "1", "" + getPageIndex(), "" + getPageSize(), (call, response) -> {
            if (response.code == 100) callback.onLoaded(response.object);
            else if (101 == response.code) callback.onLoaded(new ArrayList<>());
            else callback.onLoaded(null);
        }, (call, error) -> callback.onLoaded(null)));
    }

    @Override
    protected void onItemClick(int position) {

    }

    // 关注，取消关注
    private void editUserUse() {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
        addRequestCallToMap("editUserIsUse", ApiRequests.editUserIsUse(currentUserId, selectedUserId, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            // Code 100 calls onPageLoad without resetting the page index. Any other code toasts
            // the server's message.
            if (response.code == 100) onPageLoad();
            else
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
        }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void confirmEditUserUse() {
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.is_cancel_follow), (dialog, which) -> {
            dialog.cancel();
            // Only the positive button sends the request. Any other choice just cancels the
            // dialog.
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading, false);
                addRequestCallToMap("editUserIsUse", ApiRequests.editUserIsUse(currentUserId, selectedUserId, (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) onPageLoad();
                    else
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                }, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
            }
        });
    }
}
