/*
 * Shows a paged list of goods classes under one first-level class id and opens the mall goods list
 * for a tapped class. The framework base class drives loading: entering the LOADING state leads to
 * getListData, which fetches classes for the current firstClassId and hands them to the load
 * callback. Results are rendered through instanceAdapter. An optional external ListView is
 * disabled while a request is pending and re-enabled when it finishes, whether it succeeds or
 * fails. reloadWithFirstClass changes the class id and restarts loading from the first page.
 */
package com.sysalio.indong.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.activity.merchant.MallGoodsListActivity;
import com.sysalio.indong.adapter.HHMultiItemRowListAdapter;
import com.sysalio.indong.adapter.goods.GoodsClassGridAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.model.GoodsClassInfo;

import java.util.List;

import retrofit2.Call;

public class GoodsClassListFragment extends BaseListFragment<GoodsClassInfo> {
    /**
     * Optional external list that is locked during a request; it stays null when the no-argument
     * constructor is used, which is why every use checks for null.
     */
    private ListView listView;
    /**
     * Fixed value that is sent unchanged with every class request.
     */
    private String classType = "2";
    /**
     * Class id sent with each request, first taken from the "firstClassID" argument and later
     * replaced by reloadWithFirstClass.
     */
    private String firstClassId;

    /**
     * Public no-argument constructor that Android needs to recreate the fragment; in that case
     * listView is never set.
     */
    public GoodsClassListFragment() {
    }

    /**
     * Lets a host pass the list to be disabled during loads; a fragment recreated by the system
     * loses this reference.
     */
    public GoodsClassListFragment(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected BaseAdapter instanceAdapter(final List<GoodsClassInfo> list) {
        // The grid adapter renders the items; the wrapper below groups them and owns the click
        // handling.
        GoodsClassGridAdapter adapter = new GoodsClassGridAdapter(getPageContext(), list);
        // Passes 3 and a 10 dp value converted by DensityUtils.dip2px; the goods collect list uses
        // 2 with the same spacing.
        return new HHMultiItemRowListAdapter(getPageContext(), adapter, 3,
                DensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), MallGoodsListActivity.class);
                // The click position indexes straight into the list this adapter was built with,
                // so the extras come from that item.
                intent.putExtra("pID", list.get(position).getPid());
                intent.putExtra("classID", list.get(position).getClassID());
                startActivity(intent);
            }
        });
    }

    /**
     * Must be called after the view exists, because loadViewManager is used. getListData reads
     * firstClassId, so it is set before the state change.
     */
    public void reloadWithFirstClass(String firstClassId) {
        this.firstClassId = firstClassId;
        if (listView != null) {
            // Blocks input on the external list until either request callback re-enables it.
            listView.setEnabled(false);
        }
        // Resets to the first page so the new class is not fetched at an old page index.
        setPageIndex(1);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void initView() {
        super.initView();
        topViewManager().topView().removeAllViews();
        // Requires an arguments bundle; without one, getArguments() returns null and this line
        // throws.
        firstClassId = getArguments().getString("firstClassID");
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Left empty because row taps are handled by the listener given to the wrapper adapter in
     * instanceAdapter.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void getListData(final LoadCallback callBack) {
        // Sends only firstClassId and classType; no page index or size is passed to this request.
        Call goodsClassCall = ShopApi.getGoodsClassList(firstClassId, classType, (call, response) -> {
            if (listView != null) {
                // Re-enabled in both the success and failure callbacks, so the external list is
                // never left locked after a response.
                listView.setEnabled(true);
            }
            callBack.onLoaded(response.object);
        }, (call, t) -> {
            if (listView != null) {
                listView.setEnabled(true);
            }
            // A null result tells the base list that this load failed.
            callBack.onLoaded(null);
        });
        // Registers the call under a fixed key so the base fragment can keep track of it.
        addRequestCallToMap("getGoodsFirstClassInfo", goodsClassCall);
    }

    @Override
    protected int getPageSize() {
        // Page size used by the base list's paging, 15 items per page.
        return 15;
    }
}
