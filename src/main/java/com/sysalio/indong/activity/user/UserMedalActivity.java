/*
 * Shows the user's medals as a paged grid. A header with the medal count and a close button is
 * added into the emptied top bar, and a fixed footer goes under the list. The base list activity
 * drives paging through getPageSize and getListData. Each successful page also refreshes the medal
 * count from that response. Rows come from MedalAdapter wrapped in HHMultiItemRowListAdapter.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.HHMultiItemRowListAdapter;
import com.sysalio.indong.adapter.item.MedalAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.MedalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * [个人中心]我的勋章
 */
public class UserMedalActivity extends HHSoftBaseListActivity<MedalInfo> implements View.OnClickListener {

    /**
     * Holds the latest successful page response. showMedalCount reads its count, so the header
     * always reflects the most recent page.
     */
    private MedalInfo medalInfo;
    private TextView medalCountText;
    private ImageView closeButton;

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    private void showMedalCount() {
        // Only called after a code-100 response, once medalInfo has been set.
        medalCountText.setText(String.format(getPageContext().getString(R.string.all_user_medal), medalInfo.getMedalCount()));
    }

    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.include_user_medal_top, null);
        closeButton = getViewByID(headerView, R.id.iv_iumt_close);
        medalCountText = getViewByID(headerView, R.id.tv_iumt_count);
        return headerView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_iumt_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header is placed in the top bar, after clearing it, rather than in the content
        // container. This keeps it outside the scrolling list.
        super.onCreate(savedInstanceState);
        //标题
        topViewManager().topView().removeAllViews();
        //整体背景颜色
        containerView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.black));
        //顶部视图
        topViewManager().topView().addView(createHeaderView());
        //列表
        getPageListView().setBackgroundColor(getResources().getColor(R.color.medal_list_bg));
        //列表尾
        getPageListView().addFooterView(View.inflate(getPageContext(), R.layout.layout_medal_footer, null));
        //逻辑绑定
        bindListeners();
        //网络加载
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The same LOADING state is used for the first load and when the NODATA view is tapped.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Up to 15 medals are requested per page.
        return 15;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<MedalInfo> list) {
        // MedalAdapter is wrapped with the value 3 and a 25dp size converted to pixels. Item
        // clicks are routed to onItemClick(position), which does nothing here.
        return new HHMultiItemRowListAdapter(getPageContext(), new MedalAdapter(getPageContext(), list), 3, DensityUtils.dip2px(getPageContext(), 25.0F), (parent, view, position, id) -> onItemClick(position));
    }

    @Override
    protected void getListData(LoadCallback callback) {
        // The call is registered under "getUserMedalList" with the stored user id (or zero) and
        // the page index and size as strings.
        addRequestCallToMap("getUserMedalList", ApiRequests.getUserMedalList(UserPrefs.getUserIdOrZero(getPageContext()),
                getPageIndex() + "", getPageSize() + "", (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // Code 100 updates the count and supplies rows. Code 101 gives an empty list.
                    // Other codes and transport failures give null, which the base class treats
                    // differently from an empty list.
                    if (100 == response.code) {
                        //数据处理
                        medalInfo = (MedalInfo) response.object;
                        //显示勋章数量
                        showMedalCount();
                        //列表数据
                        callback.onLoaded(medalInfo.getMedalList());
                    } else if (101 == response.code) {
                        callback.onLoaded(new ArrayList<>());
                    } else {
                        callback.onLoaded(null);
                    }
                }, (call, t) -> callback.onLoaded(null)));
    }
}
