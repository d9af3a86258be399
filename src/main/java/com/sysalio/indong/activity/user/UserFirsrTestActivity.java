/*
 * Runs a sequence of test questions one at a time and submits the chosen answers. onPageLoad
 * fetches questionList, showCurrentQuestion renders the entry at currentIndex, and the previous
 * and next buttons move that index. Option taps set check flags directly on the question objects,
 * so answers live in questionList and persist while moving back and forth. On the last question
 * the next button submits: submitAnswers turns every question's checked options into a JSON-like
 * string and posts it. On code 100 it opens UserTestResultActivity and finishes. Back, top-bar
 * back and the exit button all ask for confirmation before finishing.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.dialog.DialogUtil;
import com.zenvirix.utils.RequestErrorHandler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.TrainTextQuestionListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainStageSectionInfo;
import com.sysalio.indong.model.TrainTextQuestionInfo;

import app.ui.base.BaseRefreshActivity;

import java.util.List;

/**
 * 首测试题
 *
 */
public class UserFirsrTestActivity extends BaseRefreshActivity implements AdapterViewClickListener, View.OnClickListener {

	/**当前位置的progress*/
	private TextView progressBar;
	/**题内容*/
	private LinearLayout containerLayout;
	/**进度位置*/
	private TextView progressLabelText;
	/**退出*/
	private TextView exitButton;
	/**选择列表*/
	private HHAtMostListView optionsList;
	/**标题*/
	private TextView questionTitleText;
	/**上一题*/
	private TextView previousButton;
	/**上一题Label*/
	private TextView previousLabel;
	/**下一题*/
	private TextView nextButton;

	/**底部文字*/
	private TextView footerText;

	/**测试题数据*/
	private List<TrainTextQuestionInfo> questionList;

	/**当前题目位置*/
	private int currentIndex = 0;

	/**答案列表*/
	private StringBuffer answerBuffer;
	/**创建Content View*/
	private void createContentView(){
		// The content view is added to the container at once, and the fields below are looked up
		// inside it.
		View view = View.inflate(getPageContext(), R.layout.activity_user_first_test_content, null);
		containerView().addView(view);

		progressBar = (TextView) view.findViewById(R.id.tv_user_first_ques_progress);
		containerLayout = (LinearLayout) view.findViewById(R.id.ll_user_first_test_container);
		progressLabelText = (TextView) view.findViewById(R.id.tv_user_first_ques_progress_amount);
		exitButton = (TextView) view.findViewById(R.id.tv_user_first_ques_exit);
		optionsList = (HHAtMostListView) view.findViewById(R.id.stlv_user_first_ques);
		questionTitleText = (TextView) view.findViewById(R.id.tv_user_first_ques_title);
		previousButton =  (TextView) view.findViewById(R.id.tv_user_first_ques_pre_button);
		previousLabel =  (TextView) view.findViewById(R.id.tv_user_first_ques_pre_text);
		nextButton =  (TextView) view.findViewById(R.id.tv_user_first_ques_next);
		footerText =  (TextView) view.findViewById(R.id.tv_user_first_test_bottom);

		// Sex "1" switches to a pink theme and a different footer text; any other value keeps the
		// layout's defaults.
		boolean isWoman = "1".equals(UserPrefs.getSex(getPageContext()));
		if(isWoman){
			containerLayout.setBackgroundColor(Color.parseColor("#FCC9D0"));
			progressBar.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.pink));
			nextButton.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.corners_textview_full_pink));
			footerText.setText(getPageContext().getString(R.string.user_first_test_bottom));
		}
	}

	/**
	 * 设置点击监听
	 */
	private void bindClickListeners(){
		exitButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	/**
	 * 展示当前题目
	 */
	private void showCurrentQuestion(){
		int width = ScreenUtils.getScreenWidth(getPageContext());
		// Bar width is the screen width split evenly per question, times the 1-based position.
		// Integer division comes first, so with width 1080 and 7 questions each step is 154: the
		// third question gives 462 and the last gives 1078.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/questionList.size()*(currentIndex+1), ViewGroup.LayoutParams.MATCH_PARENT);
		progressBar.setLayoutParams(lp);


		SpannableStringBuilder style = new SpannableStringBuilder();
		// Builds the counter, such as "3/7" for index 2 of 7, before the type label is appended.
		style.append((currentIndex+1)+"/"+questionList.size());
		//设置字体
		int flagLength = style.length();
		// Option type "1" means single choice, and every other value is treated as multiple
		// choice, here and in onAdapterViewClick and buildAnswerJson.
		if(questionList.get(currentIndex).getOptionType().equals("1")){
			style.append(getString(R.string.single_choice));
		}else {
			style.append(getString(R.string.multiple_choice));
		}
		// flagLength is the counter's length, so the 13dp size applies only to the appended type
		// label; with "3/7" the span starts at 3.
		style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 13.0F)),
				flagLength, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		progressLabelText.setText(style);

		//设问题标题
		questionTitleText.setText(questionList.get(currentIndex).getTestTItle());

		//设置答案选项
		optionsList.setAdapter(new TrainTextQuestionListAdapter(getPageContext(), questionList.get(currentIndex).getOptionList(), this));

		//第一题隐藏上一题
		if(currentIndex == 0){
			// The previous controls are hidden at index 0, which keeps the previous button from
			// moving currentIndex below 0.
			previousButton.setVisibility(View.GONE);
			previousLabel.setVisibility(View.GONE);
			nextButton.setText(R.string.next_link);

		}else {
			previousButton.setVisibility(View.VISIBLE);
			previousLabel.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.next_link);
		}
		//设置下一题和提交结果
		if(currentIndex == questionList.size()-1){
			// This overrides the label set above, so with a single question the first screen
			// already shows the submit text.
			nextButton.setText(R.string.user_submit_result);
		}
	}

	/**拼接答案*/
	private void buildAnswerJson(){
		// Each question yields one object followed by a comma, and submitAnswers later removes the
		// final comma.
		for (int i = 0; i < questionList.size() ;i ++) {
			// Single choice writes the checked option ID as a quoted value; question 5 with option
			// 9 checked gives {"questionID":"5","optionIDStr":"9"},.
			if(questionList.get(i).getOptionType().equals("1")){ //单选
				answerBuffer.append("{");
				answerBuffer.append("\"").append("questionID").append("\"").append(":")
						.append("\"").append(questionList.get(i).getQuestionID()).append("\"").append(",");
				answerBuffer.append("\"").append("optionIDStr").append("\"").append(":");
				for (int k = 0; k < questionList.get(i).getOptionList().size(); k++) {
					if (questionList.get(i).getOptionList().get(k).isCheck()) {
						answerBuffer.append("\"").append(questionList.get(i).getOptionList().get(k).getOptionID()).append("\"");
					}
				}
				answerBuffer.append("},");
			}else { //多选
				answerBuffer.append("{");
				answerBuffer.append("\"").append("questionID").append("\"").append(":")
						.append("\"").append(questionList.get(i).getQuestionID()).append("\"").append(",");
				// Multiple choice puts every checked ID into one quoted string, each followed by a
				// comma, so options 2 and 4 give "optionIDStr":"2,4,".
				answerBuffer.append("\"").append("optionIDStr").append("\"").append(":").append("\"");
				for (int k = 0; k < questionList.get(i).getOptionList().size(); k++) {
					if (questionList.get(i).getOptionList().get(k).isCheck()) {
						answerBuffer.append(questionList.get(i).getOptionList().get(k).getOptionID()).append(",");
					}
				}
				answerBuffer.append("\"},");
			}
		}
	}

	/**
	 * 提交答案
	 */
	private void submitAnswers(){
		// The buffer is rebuilt on every submit, so a retry after a failed request does not append
		// a second copy of the answers.
		answerBuffer = new StringBuffer("[");
		buildAnswerJson();
		// Deleting the last character removes the comma after the final object before the closing
		// bracket is added.
		answerBuffer.delete(answerBuffer.length()-1, answerBuffer.length()).append("]");
		//提交
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.handling_please_wait);

		addRequestCallToMap("userTestTrainRecordAdd", ApiRequests.addUserTestTrainRecord(UserPrefs.getUserIdOrZero(getPageContext()), answerBuffer.toString(), (call, response) -> {
          	ToastUtils.getInstance().dismissProgressDialog();
          	// On code 100 the returned TrainStageSectionInfo goes to the result screen and this
          	// test closes; any other code only shows the server message and keeps the answers.
          	if(response.code == 100){
          		ToastUtils.getInstance().showToast(getPageContext(), response.msg);
          		Intent intent = new Intent(getPageContext(), UserTestResultActivity.class);
          		intent.putExtra("TrainStageSectionInfo", (TrainStageSectionInfo) response.object);
          		startActivity(intent);
          		finish();
          	}else {
          		ToastUtils.getInstance().showToast(getPageContext(), response.msg);
          	}
		}, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	@Override
	public void onAdapterViewClick(int position, View view) {
		// Single choice toggles the tapped option and clears every other one, so at most one
		// option stays checked, and tapping a checked option leaves none checked.
		if(questionList.get(currentIndex).getOptionType().equals("1")){ //单选
			for (int i = 0 ; i < questionList.get(currentIndex).getOptionList().size();i++){
				if(i == position){
					if(questionList.get(currentIndex).getOptionList().get(i).isCheck()){
						questionList.get(currentIndex).getOptionList().get(i).setCheck(false);
						view.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.corners_bg_white_gray));
					}else {
						questionList.get(currentIndex).getOptionList().get(i).setCheck(true);
						view.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.corners_bg_white_gray_blue));
					}
				}else {
					questionList.get(currentIndex).getOptionList().get(i).setCheck(false);
					view.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.corners_bg_white_gray));
				}
				//重新设置列表
				TrainTextQuestionListAdapter adapter = new TrainTextQuestionListAdapter(getPageContext(), questionList.get(currentIndex).getOptionList(), this);
				// A fresh adapter over the updated option list is set so the rows are redrawn from
				// the new check flags.
				optionsList.setAdapter(adapter);
			}
		}else { //多选
			// Multiple choice toggles only the tapped option and recolours its view, leaving the
			// other options as they were.
			if(questionList.get(currentIndex).getOptionList().get(position).isCheck()){
				questionList.get(currentIndex).getOptionList().get(position).setCheck(false);
				view.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.corners_bg_white_gray));
			}else {
				questionList.get(currentIndex).getOptionList().get(position).setCheck(true);
				view.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.corners_bg_white_gray_blue));
			}
		}
	}

	@Override
	public void onAdapterChildViewClick(int position, int subPosition, View view) {

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topViewManager().titleTextView().setText(R.string.user_test);
		//创建
		createContentView();

		bindClickListeners();

		answerBuffer = new StringBuffer("[");

		topViewManager().setLineVisibility(View.GONE);
		// The top-bar back button and onBackPressed show the same user_whether_to_exit
		// confirmation, and only POSITIVE finishes.
		topViewManager().backTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.user_whether_to_exit), (dialog, action) -> {
                  	dialog.dismiss();
                  	if (HHSoftDialogActionEnum.POSITIVE == action) {
                  		finish();
                  	}
				});
			}
		});

		loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

		getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}

	@Override
	public void onBackPressed() {
		DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.user_whether_to_exit), (dialog, action) -> {
        	dialog.dismiss();
        	if (HHSoftDialogActionEnum.POSITIVE == action) {
        		finish();
        	}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//退出考试
			case R.id.tv_user_first_ques_exit:
				// The exit button uses the user_exit_tip message but otherwise behaves like back.
				DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.user_exit_tip), (dialog, action) -> {
                  	dialog.dismiss();
                  	if (HHSoftDialogActionEnum.POSITIVE == action) {
                  		finish();
                  	}
				});
				break;
			//上一题
			case R.id.tv_user_first_ques_pre_button:
				// Check flags stay on the question objects, so stepping back does not clear
				// earlier answers.
				currentIndex--;
				showCurrentQuestion();
				break;
			//下一题，提交结果
			case R.id.tv_user_first_ques_next:
				// The test advances or submits only when the current question has at least one checked
				// option, otherwise a toast is shown. With an empty option list the loop never
				// runs and, before the last question, the tap does nothing. On the last question the else branch submits.
				if(currentIndex < questionList.size() -1){
					// The loop stops at the first checked option, and the toast is shown only
					// after the last option has been found unchecked.
					for(int i=0;i<questionList.get(currentIndex).getOptionList().size();i++){
						if(questionList.get(currentIndex).getOptionList().get(i).isCheck()){
							currentIndex++;
							showCurrentQuestion();
							break;
						}
						if(i == questionList.get(currentIndex).getOptionList().size() -1){ //前面的答案都没选中
							ToastUtils.getInstance().showToast(getPageContext(), R.string.hint_select_question);
							break;
						}
					}
				}else { //点击提交
					boolean anyChecked = false;
					for(int i=0;i<questionList.get(currentIndex).getOptionList().size();i++){
						if(questionList.get(currentIndex).getOptionList().get(i).isCheck()){
							anyChecked = true;
							break;
						}
					}
					if(anyChecked){
						submitAnswers();
					}else {
						ToastUtils.getInstance().showToast(getPageContext(), R.string.hint_select_question);
					}
				}
				break;
		}
	}
	@Override
	protected void onPageLoad() {
		addRequestCallToMap("questionList", ApiRequests.getQuestionList(UserPrefs.getUserIdOrZero(getPageContext()), (call, response) -> {
          	if (getRefreshLayout().isRefreshing()) {
          		getRefreshLayout().finishRefresh();
          	}
          	if (response.code == 100) {
          		// currentIndex is not reset here, so a refresh shows the same position in the
          		// newly loaded list.
          		questionList = (List<TrainTextQuestionInfo>) response.object;
          		showCurrentQuestion();
          		loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
          	}else {
          		// Any code other than 100 shows NODATA, whose status tap switches back to LOADING,
          		// while a network failure shows FAILED.
          		loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
          	}
		}, (call, error) -> {
			if (getRefreshLayout().isRefreshing()) {
				getRefreshLayout().finishRefresh();
			}
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));
	}
}
