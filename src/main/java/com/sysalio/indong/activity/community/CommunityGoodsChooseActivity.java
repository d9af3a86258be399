/*
 * Paged goods list for picking one item: tapping a row returns that GoodsInfo to the caller as
 * "goodsModel" and finishes. The search icon opens SearchActivity with type "8" under request code
 * 10. The keyWords it returns replace the filter, and the list reloads from page 1. keyWords
 * starts empty, so the first load is unfiltered. getListData requests list type "2" with page size
 * 15.
 */
package com.sysalio.indong.activity.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.SearchActivity;
import com.sysalio.indong.adapter.community.MemberEvaluationAdapter;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.GoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 商品选择列表界面
 *
 */
public class CommunityGoodsChooseActivity extends HHSoftBaseListActivity<GoodsInfo> implements View.OnClickListener {

    private TextView backView;
    private ImageView searchButton;

    /**
     * Sent with every page request; replaced only by a successful search result.
     */
    private String keyWords = "";

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        this.backView.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
    }

    private View createView() {

        final View view = View.inflate(getPageContext(), R.layout.activity_community_goods_choose, null);
        this.backView = getViewByID(view, R.id.tv_community_goods_choose_title);
        this.searchButton = getViewByID(view, R.id.iv_community_goods_choose_search);

        return view;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent();
        // The cast requires GoodsInfo to be Serializable; otherwise it throws ClassCastException
        // here.
        intent.putExtra("goodsModel", (Serializable) getPageDataList().get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the search screen is left without a result, the code is not RESULT_OK, so the current
        // filter and list stay as they are.
        if (resultCode == RESULT_OK && requestCode == 10) {
            if (data != null) {
                keyWords = data.getStringExtra("keyWords");

                // Resets to the first page so results for the new keywords replace the list
                // instead of continuing the old paging.
                setPageIndex(1);
                onPageLoad();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_community_goods_choose_title:

                finish();

                break;

            case R.id.iv_community_goods_choose_search:

                Intent intent = new Intent(getPageContext(), SearchActivity.class);
                intent.putExtra("type", "8");
                // The request code 10 must match the check in onActivityResult.
                startActivityForResult(intent, 10);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base top bar is replaced by this screen's own back and search header.
        topViewManager().topView().removeAllViews();

        topViewManager().topView().addView(createView());

        bindListeners();

        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.backgroundColor)));

        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10));

        getPageListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.backgroundColor)));

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final LoadCallback callback) {

        final String sex = UserPrefs.getString(getPageContext(), "user_sex");

        final String userId = UserPrefs.getUserId(getPageContext());

        // Requests a page for the current user and sex with list type "2" and the current
        // keyWords. Code 100 passes the list, 101 passes an empty list, and any other code or a
        // network failure passes null.
        final Call<String> callback1 = TopicApi.getMemberEvaluationList(getPageIndex(), userId, "2", sex, keyWords, (call, response) -> {
            switch (response.code) {
                case 100:
                    callback.onLoaded(response.object);
                    break;

                case 101:
                    callback.onLoaded(new ArrayList<>());
                    break;

                default:
                    callback.onLoaded(null);
                    break;
            }
        }, (call, e) -> callback.onLoaded(null));

        // The call is stored in the base class's request map under this key.
        addRequestCallToMap("memberEvaluationList", callback1);
    }

    @Override
    protected int getPageSize() {
        // Fifteen rows per page are requested with each page index.
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> data) {
        return new MemberEvaluationAdapter(getPageContext(), data, "2");
    }
}
