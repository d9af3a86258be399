/*
 * Lists the user's experience-value change records in pages of 15 through the base list activity.
 * The base activity calls getListData for each page and builds the list adapter from
 * instanceAdapter.
 */
package com.sysalio.indong.activity.user;

import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.ExpChangeRecordAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.ExpChangeRecordInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description：经验值<br>
 */
public class UserEmpiricalValueActivity extends HHSoftBaseListActivity<ExpChangeRecordInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.experience_value);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_fff));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.main_green));
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_green));
        // Tapping the no-data view sets LOADING again as a retry. The same state is also set once
        // here at start.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Maps the reply onto the callback. Code 100 passes the parsed records, 101 passes an empty
     * list meaning no records, and any other code or a network failure passes null. The page index
     * and size go as strings; for example, page 2 with size 15 sends "2" and "15".
     */
    @Override
    protected void getListData(LoadCallback loadCallback) {
        Call<String> call = ApiRequests.getExpChangeRecordList(UserPrefs.getUserIdOrZero(getPageContext()), getPageIndex() + "",
                getPageSize() + "", (responseCall, response) -> {
                    if (response.code == 100) {
                        loadCallback.onLoaded(response.object);
                    } else if (101 == response.code) {
                        loadCallback.onLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onLoaded(null);
                    }
                }, (failedCall, e) -> loadCallback.onLoaded(null));
        addRequestCallToMap("expChangeRecordGetListByPage", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ExpChangeRecordInfo> list) {
        return new ExpChangeRecordAdapter(getPageContext(), list);
    }

    /**
     * Rows have no click action.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
