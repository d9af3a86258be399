/*
 * Shows a paged, two-column goods list filtered by the "pID", "classID" and "keyWords" extras and
 * ordered by sortType. The tab row in the top view sets sortType, resets the page index to 1 and
 * reloads. getListData sends the page index, a page size of 15, the sort and the filters to
 * ShopApi, and passes the response object, or null on failure, to the base class callback. Tapping
 * a cell opens MallGoodsDetailActivity with that item's goodsID.
 */
package com.sysalio.indong.activity.merchant;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.HHMultiItemRowListAdapter;
import com.sysalio.indong.adapter.goods.GoodsInfoAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.model.GoodsInfo;

import java.util.List;

/**
 * 商品列表
 */
public class MallGoodsListActivity extends HHSoftBaseListActivity<GoodsInfo> implements View.OnClickListener {

    private TextView tabDefault, tabPrice, tabSales;
    private LinearLayout tabPriceContainer;
    private LinearLayout tabSalesContainer;
    /**
     * 0.综合 1.价格升序2.价格降序3.销量升序4.销量降序
     */
    private String sortType = "0";
    /**
     * Sent with every request as it stands; only sortType changes when tabs are tapped.
     */
    private String priceSort = "0";
    /**
     * These defaults are overwritten from the intent extras on every page load.
     */
    private String parentId = "0";
    private String classId = "0";
    private String keyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.goods_list);
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.common_gray6));
        initViews();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_list, null);
        // The tab row is added to the top view, under the title set in onCreate.
        topViewManager().topView().addView(view);
        tabDefault = (TextView) findViewById(R.id.tv_tab_default);
        tabPrice = (TextView) findViewById(R.id.tv_tab_price);
        tabSales = (TextView) findViewById(R.id.tv_tab_sales);

        tabPriceContainer = (LinearLayout) findViewById(R.id.ll_tab_price);
        tabSalesContainer = (LinearLayout) findViewById(R.id.ll_tab_sales);

        // Resets all tabs first, then highlights the default tab to match the initial sortType
        // "0".
        resetTabColors();
        tabDefault.setTextColor(ContextCompat.getColor(getPageContext(),
                R.color.common_main_color));
        tabDefault.setOnClickListener(this);
        tabPriceContainer.setOnClickListener(this);
        tabSalesContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_default:
            case R.id.ll_tab_price:
            case R.id.ll_tab_sales:
                onTabSelected(v.getId());
                break;

            default:
                break;
        }
    }

    /**
     * Left empty because cell taps are handled by the row adapter's listener in instanceAdapter.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void getListData(LoadCallback callback) {
        // A missing or empty parent or class ID is sent as "0", and a missing keyword is sent as
        // "".
        parentId = getIntent().getExtras().getString("pID");
        if (TextUtils.isEmpty(parentId)) {
            parentId = "0";
        }

        classId = getIntent().getExtras().getString("classID");
        if (TextUtils.isEmpty(classId)) {
            classId = "0";
        }

        keyWords = getIntent().getExtras().getString("keyWords");
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = "";
        }

        addRequestCallToMap("goodslist",
                ShopApi.getGoodsList(getPageIndex()+"", getPageSize()+"",
                        sortType, priceSort, parentId, classId, keyWords, (call, response) -> callback.onLoaded(response.object), (call, e) -> callback.onLoaded(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(final List<GoodsInfo> list) {
        GoodsInfoAdapter adapter = new GoodsInfoAdapter(getPageContext(), list);
        // Groups the item adapter into rows of two cells with 10 dp spacing; the listener uses its
        // position to look up list and get the goodsID.
        HHMultiItemRowListAdapter multiItemRowListAdapter = new HHMultiItemRowListAdapter(
                getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10), (parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
            intent.putExtra("goodsID", list.get(position).getGoodsID());
            startActivity(intent);
        });
        return multiItemRowListAdapter;
    }

    @Override
    protected int getPageSize() {
        // Fifteen items are requested per page.
        return 15;
    }

    /**
     * 切换选中的Tab页
     */
    private void onTabSelected(int clickedTabViewId) {
        // Price taps cycle 2→1→2: from any other state the first tap gives "2" (descending, down
        // arrow) and a second tap gives "1". Sales taps cycle 3→4→3, starting ascending with an up
        // arrow. Every tap then restarts from page 1 and reloads.
        resetTabColors();
        if (clickedTabViewId == R.id.tv_tab_default) {
            //综合设置为默认
            sortType = "0";
            tabDefault.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_main_color));

        } else if (clickedTabViewId == R.id.ll_tab_price) {
            //first click
            if ("0".equals(sortType) || "1".equals(sortType) || "3".equals(sortType) || "4".equals(sortType)) {
                sortType = "2";//降序
                tabPrice.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_main_color));
                tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_sort_down_selected, 0);

            } else if ("2".equals(sortType)) {
                sortType = "1";
                tabPrice.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_main_color));
                tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_sort_up_selected, 0);
            }

        } else if (clickedTabViewId == R.id.ll_tab_sales) {
            //first click
            if ("0".equals(sortType) || "1".equals(sortType) || "2".equals(sortType) || "4".equals(sortType)) {
                sortType = "3";
                tabSales.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_main_color));
                tabSales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_sort_up_selected, 0);
            } else if ("3".equals(sortType)) {
                sortType = "4";
                tabSales.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_main_color));
                tabSales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_sort_down_selected, 0);
            }
        }

        //重新请求数据
        setPageIndex(1);
        onPageLoad();
    }

    private void resetTabColors() {
        // Turns all tab text gray and puts the neutral arrow on the price and sales tabs;
        // onTabSelected then highlights the chosen tab.
        tabDefault.setTextColor(ContextCompat.getColor(getPageContext(),
                R.color.common_gray1));
        tabPrice.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_gray1));
        tabSales.setTextColor(ContextCompat.getColor(getPageContext(), R.color.common_gray1));

        tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_sort_nua, 0);
        tabSales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_sort_nua, 0);
    }

}
