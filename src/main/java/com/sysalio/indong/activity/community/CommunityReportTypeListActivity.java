/*
 * A single-choice list of report or rating categories that hands the chosen one back to the
 * caller. With mark "1" it loads categories from the server through TopicApi.getReportClassList.
 * With mark "2" it shows the list passed in the "typeList" extra. Tapping an item returns
 * reportID, reportName and the caller's "parentI" value with RESULT_OK, then finishes.
 */
package com.sysalio.indong.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.community.ReportClassAdapter;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.model.ReportClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择举报分类
 * 
 */
public class CommunityReportTypeListActivity extends HHSoftBaseListActivity<ReportClassInfo> {
	/**
	 * 举报分类
	 */
	private List<ReportClassInfo> reportClassList;

	/**
	 * Read from the "mark" extra in onCreate before the load state is set to LOADING. It chooses
	 * the data source and is also passed to the adapter.
	 */
	private String listMode;

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(LoadCallback loadCallback) {
		if ("1".equals(listMode)) {
			addRequestCallToMap("reportTypeList", TopicApi.getReportClassList((call, response) -> {
				ToastUtils.getInstance().dismissProgressDialog();
				if (100 == response.code) {
					// Code 100 supplies the server list, 101 supplies an empty list, and any other
					// code or a failed request supplies null.
					loadCallback.onLoaded((List<ReportClassInfo>) response.object);
				} else if (response.code == 101) {
					loadCallback.onLoaded(new ArrayList<>());
				} else {
					loadCallback.onLoaded(null);
				}
			}, (call, e) -> loadCallback.onLoaded(null)));
		} else {
			// Any mode other than "1" uses the list from the Intent, which is null when no
			// "typeList" extra was sent.
			loadCallback.onLoaded(reportClassList);
		}
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ReportClassInfo> list) {
		return new ReportClassAdapter(getPageContext(), list, listMode);
	}

	@Override
	protected void onItemClick(int position) {
		Intent intent = new Intent();
		intent.putExtra("reportID", getPageDataList().get(position).getReportClassID());
		intent.putExtra("reportName", getPageDataList().get(position).getClassName());
		// "parentI" is copied back unchanged, defaulting to 0, so the caller can match the result
		// to its source.
		intent.putExtra("parentI", getIntent().getIntExtra("parentI", 0));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listMode = getIntent().getStringExtra("mark");
		topViewManager().titleTextView().setText(R.string.choose_report_type);
		if ("2".equals(listMode)) {
			reportClassList = (List<ReportClassInfo>) getIntent().getSerializableExtra("typeList");
		}
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
