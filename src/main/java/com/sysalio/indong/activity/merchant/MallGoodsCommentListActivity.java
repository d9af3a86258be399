/*
 * Shows a paged list of comments for the goods named by the "goodsID" extra, relying on the list
 * base class for paging, load state and the adapter. Each page request sends the current page
 * index and a page size of 15, then passes the response object, or null when the call fails, to
 * the base class callback.
 */
package com.sysalio.indong.activity.merchant;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.goods.GoodsCommentAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.model.GoodsComment;

import java.util.List;

import retrofit2.Call;

public class MallGoodsCommentListActivity extends HHSoftBaseListActivity<GoodsComment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.all_evaluate);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        topViewManager().setLineVisibility(View.GONE);

        // White list background with a grey divider 0.5 dp high, converted to pixels for the
        // device.
        getPageListView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.white));
        getPageListView().setDivider(new ColorDrawable(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.grey_ee)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 0.5f));

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final LoadCallback callback) {
        // The goods ID is read from the extras on every page load rather than kept in a field.
        Bundle bundle = getIntent().getExtras();
        String goodsID = bundle.getString("goodsID");
        Call<String> call = ShopApi.getGoodsCommentList(String.valueOf(getPageIndex()), String.valueOf(getPageSize()), goodsID,
                (call1, info) -> callback.onLoaded(info.object), (call12, t) -> callback.onLoaded(null));
        addRequestCallToMap("goodscommentlist", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsComment> dataList) {
        return new GoodsCommentAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClick(int adapterPosition) {

    }

    @Override
    protected int getPageSize() {
        return 15;
    }

}
