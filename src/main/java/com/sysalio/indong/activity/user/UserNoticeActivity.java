/*
 * Lists notices in pages of 15 through the base list activity. getListData fetches one page by
 * page index and reports it through the LoadCallback. Tapping an item opens its URL in a web page
 * screen, and tapping its description copies that text to the clipboard.
 */
package com.sysalio.indong.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.NoticeAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserNoticeActivity extends HHSoftBaseListActivity<UserInfo> {

    private List<UserInfo> noticeList;

    @Override
    protected int getPageSize() {
        // Sent as the page size on every request, next to the base class's current page index.
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserInfo> list) {
        return new NoticeAdapter(getPageContext(), list, new com.zenvirix.imp.AdapterViewClickListener() {
            @Override
            public void onAdapterChildViewClick(int groupPosition, int childPosition, View view) {
            }

            @Override
            public void onAdapterViewClick(int position, View view) {
                // Only the description view reacts. Its HTML goes through Html.fromHtml, so the
                // clipboard receives the text rather than the markup tags.
                switch (view.getId()) {
                    case R.id.tv_view_notice_list_desc:      //复制
                        ClipboardManager cmb = (ClipboardManager) (getPageContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE));
                        ClipData clipData = ClipData.newPlainText("Label",
                                Html.fromHtml(getPageDataList().get(position).getNoticeDesc()));
                        cmb.setPrimaryClip(clipData);
                        ToastUtils.getInstance().showToast(getPageContext(), getPageContext().getString(R.string.userinfo_suggestion_copyk));
                        break;
                }
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // Passes the item's title and URL as the title and url extras of WebViewHelperActivity.
        Intent intent = new Intent(getPageContext(),
                WebViewHelperActivity.class);
        intent.putExtra("title", getPageDataList().get(position).getNoticeTitle());
        intent.putExtra("url", getPageDataList().get(position).getNoticeDescUrl());
        startActivity(intent);
    }

    @Override
    protected void getListData(LoadCallback callback) {
        addRequestCallToMap("noticeList", ApiRequests.getNoticeList(getPageIndex() + "", getPageSize() + "",
                (call, model) -> {
                    // Code 100 passes the page through unchanged. Code 101 gives the callback an
                    // empty list, while any other code and a failed request give it null.
                    switch (model.code) {
                        case 100:
                            // The page is also kept in noticeList, but the click handlers read
                            // items through getPageDataList.
                            noticeList = (List<UserInfo>) model.object;
                            callback.onLoaded(model.object);
                            break;
                        case 101:
                            callback.onLoaded(new ArrayList<UserInfo>());
                            break;
                        default:
                            callback.onLoaded(null);
                            break;
                    }
                },
                (call, t) -> callback.onLoaded(null)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.userinfo_notice);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.head_rightTxt_color));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.third_app_main_color));
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.gray_whitesmoke_bg));
        // Tapping the no-data view sets the state back to LOADING. The next line makes the same
        // state change once, on creation.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

}
