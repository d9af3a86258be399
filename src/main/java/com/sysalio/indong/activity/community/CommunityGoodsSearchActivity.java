/*
 * Shows results of a goods keyword search. keyWords and mark come from the starting intent, and
 * mark replaces the fixed "2" used by the chooser in the same list request. SearchActivity type
 * "7" starts it with mark "1". Tapping a row opens CommunityMemberDetailsActivity for that row's
 * goodsID. Rows use MemberEvaluationAdapter in mode "2", 15 per page.
 */
package com.sysalio.indong.activity.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.community.MemberEvaluationAdapter;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 商品搜索列表界面
 *
 */
public class CommunityGoodsSearchActivity extends HHSoftBaseListActivity<GoodsInfo> {

    /**
     * Overwritten in onCreate by the intent extras; if the intent lacks an extra, getStringExtra
     * makes the field null.
     */
    private String keyWords = "";
    private String mark = "";

    @Override
    protected void onItemClick(int position) {

        final Intent intent = new Intent(getPageContext(), CommunityMemberDetailsActivity.class);

        // Only the goods id is passed; the details screen gets nothing else from this row.
        intent.putExtra("goodsID", getPageDataList().get(position).getGoodsID());

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.goods_search_list_title);

        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.backgroundColor)));

        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 10));

        getPageListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.backgroundColor)));

        // Both extras are read before the list enters its loading state, because getListData sends
        // them with the request.
        this.keyWords = getIntent().getStringExtra("keyWords");
        this.mark = getIntent().getStringExtra("mark");

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void getListData(final LoadCallback callback) {

        final String sex = UserPrefs.getString(getPageContext(), "user_sex");

        final String userId = UserPrefs.getUserId(getPageContext());

        // For example, a start from SearchActivity type "7" with "milk" requests list type "1"
        // with keyWords "milk". The response codes are handled the same way as in the chooser.
        final Call<String> callback1 = TopicApi.getMemberEvaluationList(getPageIndex(), userId, mark, sex, keyWords, (call, response) -> {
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

        addRequestCallToMap("memberEvaluationList", callback1);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> data) {
        return new MemberEvaluationAdapter(getPageContext(), data, "2");
    }
}
