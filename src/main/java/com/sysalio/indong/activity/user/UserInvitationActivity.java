/*
 * Shows a paged list of users invited by the current user, with total invites and fees in a list
 * header and a share button below. The base list activity drives paging through getPageSize and
 * getListData, and gets the row adapter from instanceAdapter. Each successful page response also
 * carries the summary totals, so the header is refreshed on every page loaded. Tapping share opens
 * UserShareActivity.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.UserInfoAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * [个人中心]邀请注册
 */
public class UserInvitationActivity extends HHSoftBaseListActivity<UserInfo> implements View.OnClickListener {

    /**
     * Replaced by each successful page response. The header totals always come from the most
     * recent page loaded.
     */
    private UserInfo userInfo;
    private TextView inviteCountText;
    private TextView feesText;
    private TextView shareButton;

    private void bindListeners() {
        shareButton.setOnClickListener(this);
    }

    private void showInviteInfo() {
        // Both texts are filled through format strings. userInfo must already be set, so this is
        // only called after a code-100 response.
        inviteCountText.setText(String.format(getPageContext().getString(R.string.user_invitation_all), userInfo.getInviteCount()));
        feesText.setText(String.format(getPageContext().getString(R.string.user_invitation_all_money), userInfo.getAccountChangeFees()));
    }

    private void addShareButton() {
        View shareView = View.inflate(getPageContext(), R.layout.include_invitation_share, null);
        shareButton = getViewByID(shareView, R.id.tv_iiis_share);
        // The share bar is appended to the container at full width and wrap-content height, after
        // the list view setup above.
        containerView().addView(shareView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_user_invitation_header, null);
        inviteCountText = getViewByID(headerView, R.id.tv_iuih_invite_count);
        feesText = getViewByID(headerView, R.id.tv_iuih_fees);
        return headerView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_iiis_share) {
            //分享页面
            startActivity(new Intent(getPageContext(), UserShareActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        topViewManager().titleTextView().setText(R.string.user_invitation);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.black));
        //标题栏背景
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.white));
        //列表头
        getPageListView().addHeaderView(createHeaderView());
        //底部分享按钮
        addShareButton();
        //列表
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        //逻辑绑定
        bindListeners();
        //网络加载
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The same LOADING state is used for the first load and, through the NODATA listener
        // above, when the user taps the empty view.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Up to 15 invited users are requested per page. The size is sent as a string with the
        // page index.
        return 15;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserInfo> list) {
        return new UserInfoAdapter(getPageContext(), list);
    }

    @Override
    protected void getListData(LoadCallback callback) {
        // The call is registered under "userInviteList" with the stored user id (or zero) and the
        // page index and size as strings.
        addRequestCallToMap("userInviteList", ApiRequests.getUserInviteList(UserPrefs.getUserIdOrZero(getPageContext()),
                getPageIndex() + "", getPageSize() + "", (call, response) -> {
                    // Any progress dialog is dismissed before the result is handled, whatever the
                    // code.
                    ToastUtils.getInstance().dismissProgressDialog();
                    // Code 100 supplies the header data and the rows. Code 101 hands the callback
                    // an empty list. Any other code, and a transport failure, hand it null, so the
                    // base class can tell an empty page from a failed one.
                    if (100 == response.code) {
                        //处理邀请注册信息
                        userInfo = (UserInfo) response.object;
                        showInviteInfo();
                        //处理数据
                        callback.onLoaded(userInfo.getUserList());
                    } else if (101 == response.code) {
                        callback.onLoaded(new ArrayList<>());
                    } else {
                        callback.onLoaded(null);
                    }
                }, (call, t) -> callback.onLoaded(null)));
    }
}
