/*
 * Lets the user submit a questionnaire entry made of a question type and a free-text description.
 * Tapping the type row opens UserQuestionTypeListActivity with request code 1, and
 * onActivityResult stores the returned sourceID in sourceId and shows the type name. submitRecord
 * requires at least one of the two, then sends them with the user id. On success it stores
 * "is_examine" as "1" in preferences and closes the page; any other code stores "0", and the page
 * stays open for another try.
 */
package com.sysalio.indong.activity.user;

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
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;

/**
 * 用户--问卷调查 页面
 *
 */

public class UserQuestionnaireInvestigationActivity extends HHSoftBaseActivity implements OnClickListener {
    private LinearLayout            typeLayout;
    private TextView                typeNameText;
    private EditText                remarkInput;
    private TextView                submitButton;
    /**
     * Id of the chosen question type. It is null until a type is picked, and submitRecord sets it
     * to "0" when only a description is given; that value then stays for later submits until a
     * type is chosen.
     */
    private String                  sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_question);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_main));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.white));
        containerView().addView(createContentView());
        bindClickListeners();
    }

    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.view_user_questionnaire_investigation, null);
        typeLayout = getViewByID(contentView, R.id.ll_quiv_type);
        typeNameText = getViewByID(contentView, R.id.tv_quiv_type);
        remarkInput = getViewByID(contentView, R.id.et_quiv);
        submitButton = getViewByID(contentView, R.id.tv_quiv_submit);
        return contentView;
    }

    /**
     * 添加事件监听
     */
    private void bindClickListeners() {
        typeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_quiv_type:
                Intent typeIntent = new Intent(getPageContext(), UserQuestionTypeListActivity.class);
                startActivityForResult(typeIntent, 1);
                break;
            case R.id.tv_quiv_submit:
                submitRecord();
                break;
        }
    }

    /**
     * 提交记录
     */
    private void submitRecord() {
        String desc = remarkInput.getText().toString().trim();
        //首先判断desc和问题类型不同时为空
        if (TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(desc)) {
            // Input is rejected only when both are empty; a chosen type with an empty description
            // is accepted and sent with an empty desc.
            ToastUtils.getInstance().showToast(getPageContext(), R.string.user_must_add);
            return;
        }
        // 问题类型为空 默认0
        if (!TextUtils.isEmpty(desc)) {
            // A description without a chosen type is sent with type "0".
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = "0";
            }
        } else if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(sourceId)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.user_must_add);
            return;
        }
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        // The server message is shown both on success and on any other code; network failures go
        // to RequestErrorHandler instead.
        addRequestCallToMap("addExamineRecord", ApiRequests.addExamineRecord(sourceId, userId, desc, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                PreferenceUtils.saveString(getPageContext(), "is_examine", "1");
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                finish();  // 提交成功 关闭页面
            } else {
                PreferenceUtils.saveString(getPageContext(), "is_examine", "0");
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The extras are read only when a result intent is present; a cancelled type list,
                // which is not RESULT_OK, leaves the previous choice in place.
                if (data != null) {
                    sourceId = data.getStringExtra("sourceID");
                    String typeName = data.getStringExtra("sourceName");
                    typeNameText.setText(typeName);
                }
            }
        }
    }
}
