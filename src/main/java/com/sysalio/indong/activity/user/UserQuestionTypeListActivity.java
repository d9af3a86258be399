/*
 * Fetches the list of question types from the server and returns the tapped one to the caller. In
 * getListData, code 100 gives the list, 101 an empty list, and any other code or a failure gives
 * null. onItemClick puts the chosen sourceID and sourceName into the result intent with RESULT_OK
 * and finishes; UserQuestionnaireInvestigationActivity reads them as the result of its request 1.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.QuestionAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.model.viewmodel.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题类型选择
 */

public class UserQuestionTypeListActivity extends HHSoftBaseListActivity<QuestionInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.question_type);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_main));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.white));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void getListData(final LoadCallback loadCallback) {
        addRequestCallToMap("reportTypeList", ApiRequests.getUserSourceList((call, response) -> {
            // Any progress dialog is dismissed before the result is handled. No page index is
            // passed, so every page load sends the same request.
            ToastUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                loadCallback.onLoaded((List<QuestionInfo>) response.object);
            } else if (response.code == 101) {
                loadCallback.onLoaded(new ArrayList<>());
            } else {
                loadCallback.onLoaded(null);
            }
        }, (call, e) -> loadCallback.onLoaded(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<QuestionInfo> values) {
        return new QuestionAdapter(getPageContext(), values);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("sourceID", getPageDataList().get(position).getSourceID());
        intent.putExtra("sourceName", getPageDataList().get(position).getSourceName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
