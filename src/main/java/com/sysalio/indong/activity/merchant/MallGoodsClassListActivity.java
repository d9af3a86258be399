/*
 * Shows a list of top-level goods classes together with a GoodsClassListFragment for the selected
 * class. Each load, from onPageLoad or pull-to-refresh, requests the class list, caches it as JSON
 * in preferences, marks one class as selected through its isShow flag, then rebinds the list and
 * either creates the fragment or reloads it. Tapping a class moves the selection and reloads the
 * fragment with that class ID. Response code 100 means data, 101 means no data, and any other code
 * or a failed call shows the failed state.
 */
package com.sysalio.indong.activity.merchant;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.utils.PreferenceUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.goods.GoodsClassTabAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.fragment.GoodsClassListFragment;
import com.sysalio.indong.model.GoodsClassInfo;

import app.ui.base.BaseRefreshActivity;

import java.util.List;

import retrofit2.Call;

/**
 * 商品分类
 */
public class MallGoodsClassListActivity extends BaseRefreshActivity {
    /**
     * Created once on the first successful load and then kept. Later loads rebind the list
     * adapter and reload it with the selected class.
     */
    private GoodsClassListFragment secondClassFragment;
    private ListView classListView;
    private List<GoodsClassInfo> goodsClassList;
    private GoodsClassTabAdapter classAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.mall_class_list);
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initContentView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Pull-to-refresh reuses onPageLoad, so a refresh runs the same request and rebinding as
        // the first load.
        getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                MallGoodsClassListActivity.this.onPageLoad();
            }
        });
    }

    @Override
    protected void onPageLoad() {
        loadGoodsClasses();
    }

    private void loadGoodsClasses() {
        // The arguments "0" and "1" are passed to getGoodsClassList as given.
        Call<String> call = ShopApi.getGoodsClassList("0", "1", (call1, info) -> {
            // The refresh indicator is closed on every result path, both before and after the
            // response is handled.
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            int code = info.code;
            if (code == 100) {
                goodsClassList = (List<GoodsClassInfo>) info.object;
                // The whole list is saved under "goodsClassInfoList" before any selection flag is
                // set, so the cached copy holds the isShow values as the server sent them.
                PreferenceUtils.saveString(getPageContext(), "goodsClassInfoList", new Gson().toJson(goodsClassList));
                String firstClassID = getIntent().getStringExtra("firstClassID");
                // With a firstClassID extra only the matching class is marked; if none matches,
                // nothing is marked but the fragment still receives that ID. Without the extra the
                // first class is selected and its ID is used.
                if (!TextUtils.isEmpty(firstClassID)) {
                    for (int i = 0; i < goodsClassList.size(); i++) {
                        if (firstClassID.equals(goodsClassList.get(i).getClassID())) {
                            goodsClassList.get(i).setIsShow("1");
                            break;
                        }
                    }
                } else {
                    goodsClassList.get(0).setIsShow("1");
                    firstClassID = goodsClassList.get(0).getClassID();
                }
                showSecondClassFragment(firstClassID);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (code == 101) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
        }, (call12, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
        });
        addRequestCallToMap("getGoodsFirstClassInfo", call);
    }

    private void initContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_mall_goods_class_list, null);
        containerView().addView(contentView);
        // findViewById finds the list because contentView was just added to the activity's
        // container.
        classListView = findViewById(R.id.lv_class);
    }

    private void showSecondClassFragment(String classId) {
        // A new adapter is built on each load, so a refresh shows the new list, and the click
        // listener reads the current goodsClassList field.
        classAdapter = new GoodsClassTabAdapter(getPageContext(), goodsClassList);
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is exclusive: the tapped row gets "1" and every other row "0", e.g.
                // tapping position 2 of 4 gives 0, 0, 1, 0.
                for (int i = 0; i < goodsClassList.size(); i++) {
                    if (position == i) {
                        goodsClassList.get(i).setIsShow("1");
                    } else {
                        goodsClassList.get(i).setIsShow("0");
                    }
                }
                classAdapter.notifyDataSetChanged();
                if (secondClassFragment != null) {
                    secondClassFragment.reloadWithFirstClass(goodsClassList.get(position).getClassID());
                }
            }
        });
        // Guarded so a later refresh, or a recreation that restored the fragment, does not add a
        // second fragment. Its arguments keep the class ID from the first load only.
        if (null == secondClassFragment) {
            secondClassFragment = (GoodsClassListFragment) getSupportFragmentManager().findFragmentByTag("fl_mall_goods_class_second");
        }
        if (null == secondClassFragment) {
            secondClassFragment = new GoodsClassListFragment(classListView);
            Bundle bundle = new Bundle();
            bundle.putString("firstClassID", classId);
            secondClassFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_mall_class_second, secondClassFragment, "fl_mall_goods_class_second");
            transaction.show(secondClassFragment);
            transaction.commit();
            // Runs the add at once rather than later, so the fragment is attached when this method
            // returns.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            secondClassFragment.reloadWithFirstClass(classId);
        }
    }
}
