/*
 * Lets the user write a goods comment and rate three aspects (quality, completeness, logistics
 * speed), then posts it with TopicApi.addGoodsComment. Tapping an aspect row stores that aspect's
 * code ("1", "2" or "3") in selectedDimension and opens CommunityReportTypeListActivity with
 * request code 10, mark "2" and a fixed option list. When the pick comes back, onActivityResult
 * uses selectedDimension to decide which text view and id field receive the returned reportName
 * and reportID. selectedDimension is saved in onSaveInstanceState and restored in onCreate, so a
 * result that arrives after the activity is recreated still goes to the right aspect. A success
 * code of 100 sets RESULT_OK and closes the page.
 */
package com.sysalio.indong.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.ReportClassInfo;

import java.util.ArrayList;

/**
 * 评论
 *
 */
public class CommunityReleaseCommentsActivity extends HHSoftBaseActivity implements OnClickListener {
	/**
	 * 商品质量、完整、物流速度
	 */
	private LinearLayout qualityLayout, completenessLayout, speedLayout;
	/**
	 * 评论内容
	 */
	private EditText contentEdit;

	private TextView qualityText, completenessText, speedText, submitButton;

	/**
	 * The three ids hold the reportID picked for each aspect and stay null until a pick arrives;
	 * submitComment replaces any empty one with "1". selectedDimension marks which aspect the
	 * pending picker result belongs to.
	 */
	private String qualityId, completenessId, speedId, selectedDimension;

	/**
	 * Binds every view field; onCreate calls this before setClickListeners, which dereferences
	 * those fields, so the order must stay.
	 */
	public View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_community_release_comments, null);
		contentEdit = getViewByID(view, R.id.et_acrc_comment);
		submitButton = getViewByID(view, R.id.tv_acrc_publish);
		qualityLayout = getViewByID(view, R.id.ll_acrc_quality);
		completenessLayout = getViewByID(view, R.id.ll_acrc_completeness);
		speedLayout = getViewByID(view, R.id.ll_acrc_speed);
		qualityText = getViewByID(view, R.id.tv_acrc_quality);
		completenessText = getViewByID(view, R.id.tv_acrc_completeness);
		speedText = getViewByID(view, R.id.tv_acrc_speed);
		return view;
	}

	/**
	 * 设置按钮的点击事件
	 */
	public void setClickListeners() {
		submitButton.setOnClickListener(this);
		qualityLayout.setOnClickListener(this);
		completenessLayout.setOnClickListener(this);
		speedLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 10 that carry data are applied; a cancelled pick leaves
		// the earlier choice and text unchanged.
		if (Activity.RESULT_OK == resultCode && 10 == requestCode && null != data) {
			if ("1".equals(selectedDimension)) {
				qualityText.setText(data.getStringExtra("reportName"));
				qualityId = data.getStringExtra("reportID");
			} else if ("2".equals(selectedDimension)) {
				completenessText.setText(data.getStringExtra("reportName"));
				completenessId = data.getStringExtra("reportID");
			} else {
				speedText.setText(data.getStringExtra("reportName"));
				speedId = data.getStringExtra("reportID");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_acrc_quality:
				selectedDimension = "1";
				Intent qualityIntent = new Intent(getPageContext(), CommunityReportTypeListActivity.class);
				// Mark "2" makes the picker show the list passed in "typeList" instead of loading
				// categories from the server.
				qualityIntent.putExtra("mark", "2");
				// The ArrayList goes in as a Serializable extra, and the picker reads it back with
				// getSerializableExtra.
				qualityIntent.putExtra("typeList", qualityOptions());
				startActivityForResult(qualityIntent, 10);
				break;
			case R.id.ll_acrc_completeness:
				selectedDimension = "2";
				Intent completenessIntent = new Intent(getPageContext(), CommunityReportTypeListActivity.class);
				completenessIntent.putExtra("mark", "2");
				completenessIntent.putExtra("typeList", completenessOptions());
				startActivityForResult(completenessIntent, 10);
				break;
			case R.id.ll_acrc_speed:
				selectedDimension = "3";
				Intent speedIntent = new Intent(getPageContext(), CommunityReportTypeListActivity.class);
				speedIntent.putExtra("mark", "2");
				speedIntent.putExtra("typeList", speedOptions());
				startActivityForResult(speedIntent, 10);
				break;
			case R.id.tv_acrc_publish:
				submitComment();
				break;
			default:
				break;
		}
	}

	/**
	 * 发布商品评论
	 */
	private void submitComment() {
		// The goods id comes from the Intent that opened this page and is sent as given.
		String goodsID = getIntent().getStringExtra("goodsID");
		String content = contentEdit.getText().toString().trim();
		// Content is trimmed first, so text made only of spaces counts as empty and blocks the
		// request with a toast.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.getInstance().showToast(getPageContext(), R.string.topic_null);
			return;
		}
		// An unrated aspect is sent as "1", the first entry of its option list, e.g. quality "1"
		// is "优秀". The default is written into the field, so it stays set if the request fails and
		// the user submits again.
		if (TextUtils.isEmpty(qualityId)) {
			qualityId = "1";
		}
		if (TextUtils.isEmpty(completenessId)) {
			completenessId = "1";
		}
		if (TextUtils.isEmpty(speedId)) {
			speedId = "1";
		}
		String userId = UserPrefs.getUserIdOrZero(getPageContext());
		// The call is registered under the key "addTopicGoodsCommentInfo". The server message is
		// shown whatever the outcome, and only code 100 reports RESULT_OK to the caller and
		// finishes.
		addRequestCallToMap("addTopicGoodsCommentInfo",
				TopicApi.addGoodsComment(userId, goodsID, content, qualityId, completenessId, speedId,
						(call, response) -> {
							ToastUtils.getInstance().dismissProgressDialog();
							ToastUtils.getInstance().showToast(getPageContext(), response.msg);
							if (response.code == 100) {
								setResult(RESULT_OK);
								finish();
							}
						}, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	/**
	 * 商品质量数组
	 * 
	 * @return List<ReportClassInfo>
	 */
	private ArrayList<ReportClassInfo> qualityOptions() {
		// Builds four options with ids "1" to "4" from the loop counter; for example, i = 3 gives
		// id "3" named "一般". The id is what the picker returns as reportID and what is sent as
		// qualityId.
		ArrayList<ReportClassInfo> qualityList = new ArrayList<>();
		for (int i = 1; i < 5; i++) {
			ReportClassInfo bean = new ReportClassInfo();
			bean.setReportClassID("" + i);
			if (i == 1) {
				bean.setClassName("优秀");
			} else if (2 == i) {
				bean.setClassName("良好");
			} else if (3 == i) {
				bean.setClassName("一般");
			} else {
				bean.setClassName("差");
			}
			qualityList.add(bean);
		}
		return qualityList;
	}

	/**
	 * 商品完整程度数组
	 * 
	 * @return List<ReportClassInfo>
	 */
	private ArrayList<ReportClassInfo> completenessOptions() {
		// Builds three options with ids "1" to "3"; the loop stops before 4.
		ArrayList<ReportClassInfo> completenessList = new ArrayList<>();
		for (int i = 1; i < 4; i++) {
			ReportClassInfo bean = new ReportClassInfo();
			bean.setReportClassID("" + i);
			if (i == 1) {
				bean.setClassName("十分完整");
			} else if (2 == i) {
				bean.setClassName("一般完整");
			} else {
				bean.setClassName("不完整");
			}
			completenessList.add(bean);
		}
		return completenessList;
	}

	/**
	 * 商品物流速度
	 * 
	 * @return List<ReportClassInfo>
	 */
	private ArrayList<ReportClassInfo> speedOptions() {
		// Builds three options, ids "1" to "3", in the same way as completenessOptions.
		ArrayList<ReportClassInfo> speedList = new ArrayList<>();
		for (int i = 1; i < 4; i++) {
			ReportClassInfo bean = new ReportClassInfo();
			bean.setReportClassID("" + i);
			if (i == 1) {
				bean.setClassName("非常快");
			} else if (2 == i) {
				bean.setClassName("一般");
			} else {
				bean.setClassName("很慢");
			}
			speedList.add(bean);
		}
		return speedList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending aspect before the views are built, so a picker result delivered
		// after recreation can still be routed.
		if (savedInstanceState != null) {
			selectedDimension = savedInstanceState.getString("selectedDimension");
		}
		topViewManager().titleTextView().setText(R.string.topic_review_publish);
		containerView().addView(createContentView());
		setClickListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only selectedDimension is saved here; the chosen ids and labels are not written to the
		// bundle.
		outState.putString("selectedDimension", selectedDimension);
	}
}
