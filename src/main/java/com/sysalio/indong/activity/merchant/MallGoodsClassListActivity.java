package com.sysalio.indong.activity.merchant;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.l;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.PreferencesUtils;
import com.scwang.smart.refresh.layout.b.g_2;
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
     * Created once on the first successful load and then kept. Later loads only rebind the list
     * adapter.
     */
    private GoodsClassListFragment secondClassFragment;
    private ListView classListView;
    private List<GoodsClassInfo> goodsClassList;
    private GoodsClassTabAdapter classAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTopViewManager().titleTextView().setText(R.string.mall_class_list);
        pageTopViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initContentView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        refreshLayout().E(new g_2() {
            @Override
            public void a(com.scwang.smart.refresh.layout.a.f_2 layout) {
                MallGoodsClassListActivity.this.onPageLoad();
            }
        });
    }

    @Override
    protected void onPageLoad() {
        loadGoodsClasses();
    }

    private void loadGoodsClasses() {
        Call<HHSoftBaseResponse<List<GoodsClassInfo>>> call = ShopApi.getGoodsClassList("0", "1", (call1, info) -> {
            if (refreshLayout().w()) {
                refreshLayout().o();
            }
            int code = info.code;
            // Code 100 means data arrived, 101 means an empty result, and any other code is a
            // failure.
            if (code == 100) {
                goodsClassList = info.object;
                // The list is cached as JSON before the selection flags below are changed, so the
                // cache holds the flags exactly as the server sent them.
                PreferencesUtils.putString("goodsClassInfoList", new Gson().toJson(goodsClassList));
                String firstClassID = getIntent().getStringExtra("firstClassID");
                // With a requested first class, only a matching entry is marked. If none matches,
                // nothing is highlighted, but the fragment still opens with the requested ID.
                if (!TextUtils.isEmpty(firstClassID)) {
                    for (int i = 0; i < goodsClassList.size(); i++) {
                        if (firstClassID.equals(goodsClassList.get(i).getClassID())) {
                            goodsClassList.get(i).setIsShow("1");
                            break;
                        }
                    }
                } else {
                    // Without a requested class the first entry is selected, so code 100 must
                    // bring at least one class or this throws.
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
            if (refreshLayout().w()) {
                refreshLayout().o();
            }
        }, (call12, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            if (refreshLayout().w()) {
                refreshLayout().o();
            }
        });
        addRequestCallToMap("getGoodsFirstClassInfo", call);
    }

    private void initContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_mall_goods_class_list, null);
        containerView().addView(contentView);
        classListView = findViewById(R.id.lv_class);
    }

    private void showSecondClassFragment(String classId) {
        classAdapter = new GoodsClassTabAdapter(getPageContext(), goodsClassList);
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one entry marked "1", clears the rest, then redraws the list.
                for (int i = 0; i < goodsClassList.size(); i++) {
                    if (position == i) {
                        goodsClassList.get(i).setIsShow("1");
                    } else {
                        goodsClassList.get(i).setIsShow("0");
                    }
                }
                classAdapter.notifyDataSetChanged();
                // Before the fragment exists, a click only changes the highlight.
                if (secondClassFragment != null) {
                    secondClassFragment.reloadWithFirstClass(goodsClassList.get(position).getClassID());
                }
            }
        });
        // Guarded so a later refresh does not add a second fragment. Its arguments keep the class
        // ID from the first load only.
        if (null == secondClassFragment) {
            secondClassFragment = new GoodsClassListFragment(classListView);
            Bundle bundle = new Bundle();
            bundle.putString("firstClassID", classId);
            secondClassFragment.setArguments(bundle);
            l transaction = I().a();
            transaction.b(R.id.fl_mall_class_second, secondClassFragment, "fl_mall_goods_class_second");
            transaction.r(secondClassFragment);
            transaction.f();
            I().c();
        }
    }
}
