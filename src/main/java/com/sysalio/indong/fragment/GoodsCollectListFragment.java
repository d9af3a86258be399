/*
 * Shows the signed-in user's collected goods as a paged grid and opens goods detail for a tapped
 * item. The base list fragment starts loading when initView switches to LOADING. getListData then
 * requests the current page for the stored user id and passes the result, or null on failure, to
 * the callback. instanceAdapter wraps the goods adapter with 2 and 10 dp spacing, unlike the class
 * list's 3. Tapping an item starts MallGoodsDetailActivity with the item's goods id.
 */
package com.sysalio.indong.fragment;

import com.sysalio.indong.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.activity.merchant.MallGoodsDetailActivity;
import com.sysalio.indong.adapter.HHMultiItemRowListAdapter;
import com.sysalio.indong.adapter.goods.GoodsInfoAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.GoodsInfo;

import java.util.List;

import retrofit2.Call;

public class GoodsCollectListFragment extends BaseListFragment<GoodsInfo> {
    @Override
    protected BaseAdapter instanceAdapter(final List<GoodsInfo> list) {
        final GoodsInfoAdapter adapter = new GoodsInfoAdapter(getPageContext(), list);
        return new HHMultiItemRowListAdapter(getPageContext(), adapter, 2,
                DensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
                // The click position indexes directly into the list captured at adapter creation.
                intent.putExtra("goodsID", list.get(position).getGoodsID());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Clears the base class's top bar so only the list is shown.
        topViewManager().topView().removeAllViews();
        // Gives the list a gray background from resources, set before loading begins.
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.bg_list_gray));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Intentionally empty; item taps go through the listener inside instanceAdapter.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void getListData(final LoadCallback callBack) {
        // Page index and size are sent as strings, e.g. the second page yields "2" and "15"; the
        // user id helper's name suggests a zero fallback when no user is stored.
        Call collectCall = ShopApi.getGoodsCollectList(UserPrefs.getUserIdOrZero(getPageContext()),
                "" + getPageIndex(), getPageSize() + "",
                (call, response) -> callBack.onLoaded(response.object),
                (call, t) -> callBack.onLoaded(null));
        addRequestCallToMap("getGoodsCollectList", collectCall);
    }

    @Override
    protected int getPageSize() {
        // 15 items per page, matching the value sent in each request.
        return 15;
    }
}
