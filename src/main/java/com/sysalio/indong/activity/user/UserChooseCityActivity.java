/*
 * Picks a region one level at a time by reopening itself. Each instance lists the children of the
 * pid extra at the level given by layerId, where 1 fills province keys, 2 city keys and 3 district
 * keys. A region with no children ends the chain with its own keys and sets the lower levels to
 * "0" with empty names. A region with children starts a new instance for the next layer, and when
 * that one returns RESULT_OK this instance adds its own ID and name to the same intent and passes
 * it up. For province, city, then district, layer 3 returns the district, layer 2 adds the city
 * and layer 1 adds the province.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.RegionListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择地区页面
 */
public class UserChooseCityActivity extends HHSoftBaseListActivity<RegionInfo> {

    private String parentId;
    /**
     * The last tapped row's name and ID are kept so onActivityResult can add them when the child
     * level returns.
     */
    private String selectedRegionName;
    private String selectedRegionId;
    private String layerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.shop_address);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.common_text_color));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.common_bg_white));
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getPageListView().setBackgroundColor(getResources().getColor(R.color.common_bg_white));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void getListData(final LoadCallback loadCallback) {
        // The request carries no page, so the whole level comes with the first page and a later
        // page adds nothing.
        if (getPageIndex() > 1) {
            loadCallback.onLoaded(new ArrayList<>());
            return;
        }
        // Both extras are read at load time: pid is the parent region and layerId the level this
        // instance shows.
        parentId = getIntent().getStringExtra("pid");
        layerId = getIntent().getStringExtra("layerId");
        addRequestCallToMap("regionList", ApiRequests.getRegionList(parentId, layerId, (call, response) -> {
            int code = response.code;
            // Any code other than 100 gives an empty list, while a network failure gives null.
            if (100 == code) {
                loadCallback.onLoaded(response.object);
            } else {
                loadCallback.onLoaded(new ArrayList<>());
            }
        }, (call, e) -> loadCallback.onLoaded(null)));
    }

    @Override
    protected RegionListAdapter instanceAdapter(List<RegionInfo> datas) {
        return new RegionListAdapter(getPageContext(), datas);
    }

    @Override
    protected void onItemClick(int position) {
        selectedRegionId = getPageDataList().get(position).getRegionID();
        selectedRegionName = getPageDataList().get(position).getRegionName();
        // 没有下级地区时直接返回结果
        if ("0".equals(getPageDataList().get(position).getChildCount())) {
            Intent intent = new Intent();
            if ("3".equals(layerId)) {
                // 已经到最低级别的地址
                intent.putExtra("districtID", selectedRegionId);
                intent.putExtra("districtName", selectedRegionName);
                setResult(RESULT_OK, intent);
                finish();
            } else if ("2".equals(layerId)) {
                intent.putExtra("cityID", selectedRegionId);
                intent.putExtra("cityName", selectedRegionName);
                // Missing lower levels are sent as ID "0" with an empty name, so the caller gets
                // every key below the chosen level.
                intent.putExtra("districtID", "0");
                intent.putExtra("districtName", "");
                setResult(RESULT_OK, intent);
                finish();
            } else if ("1".equals(layerId)) {
                intent.putExtra("provinceID", selectedRegionId);
                intent.putExtra("provinceName", selectedRegionName);
                intent.putExtra("cityID", "0");
                intent.putExtra("cityName", "");
                intent.putExtra("districtID", "0");
                intent.putExtra("districtName", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            Intent intent = new Intent(getPageContext(), UserChooseCityActivity.class);
            intent.putExtra("pid", selectedRegionId);
            // The next layer comes from the tapped row's layerID, not from this page's extra: a
            // row with layerID "1" opens layer "2". parseInt throws NumberFormatException if that
            // value is not a number.
            intent.putExtra("layerId", "" + (Integer.parseInt(getPageDataList().get(position).getLayerID()) + 1));
            startActivityForResult(intent, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the request code is not checked; a cancelled child leaves
        // this level open for another choice.
        switch (resultCode) {
            case RESULT_OK:
                // 当采用递归的时候获取另一个参数
                if ("2".equals(layerId)) {
                    // data is the child's intent, so the district keys it already holds are kept
                    // and the city keys are added on top.
                    data.putExtra("cityID", selectedRegionId);
                    data.putExtra("cityName", selectedRegionName);
                    setResult(RESULT_OK, data);
                    finish();
                } else if ("1".equals(layerId)) {
                    data.putExtra("provinceID", selectedRegionId);
                    data.putExtra("provinceName", selectedRegionName);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
