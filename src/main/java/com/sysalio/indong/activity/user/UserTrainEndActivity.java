/*
 * Shows the result screen after a training section ends and collects an optional written
 * reflection with a feeling choice. onCreate reads the log and section ids from the intent, blanks
 * two stored train-info preferences, builds the view and starts loading. onPageLoad fetches the
 * record by log id, fills the section name, experience and unlock text, then may open a completion
 * dialog. Submitting sends the summary and the feeling picked in the radio group, and success
 * either finishes or offers to publish the text as a community topic. The system back key and the
 * title bar's back send an empty summary instead.
 */
package com.sysalio.indong.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityWriteTopicActivity;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainEndInfo;

import app.ui.base.BaseRefreshActivity;

public class UserTrainEndActivity extends BaseRefreshActivity implements View.OnClickListener {
    /**
     * Intent extra "logID"; identifies the record fetched in onPageLoad.
     */
    private String logId;
    /**
     * Intent extra "sectionID"; sent with the experience submission, the skip request and the
     * completion status request.
     */
    private String sectionId;
    /**
     * Set only by a successful load; showSectionInfo and showCompleteDialog read it, so neither
     * may run before that response arrives.
     */
    private TrainEndInfo trainEndInfo;

    private ImageView backButton;
    private TextView sectionNameText;
    private ImageView badgeImage;
    private TextView expText;
    private TextView unlockText;
    private RadioGroup feelingGroup;
    private EditText summaryEdit;
    private TextView tipText;
    private TextView submitButton;
    private Dialog completeDialog;

    /**
     * Sent as the feeling with every experience request; it starts as "2" to match the third child
     * checked in initView, and the group listener rewrites it.
     */
    private String feelingType = "2";
    /**
     * Stays null unless showCompleteDialog finds a completed train ("1") or a completed section
     * ("3"); the dialog's confirm button sends it.
     */
    private String completeType;

    /**
     * Back press doesn't close the page directly: it posts an empty summary, and the page finishes
     * only when the server answers with code 100.
     */
    @Override
    public void onBackPressed() {
        skipExperience();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logId = getIntent().getStringExtra("logID");
        sectionId = getIntent().getStringExtra("sectionID");
        // 清除偏好信息
        PreferenceUtils.saveString(getPageContext(), PreferenceKeys.trainInfoLoginId, "");
        PreferenceUtils.saveString(getPageContext(), PreferenceKeys.trainInfoSectionId, "");

        LogUtils.log("voiceInfo", "logID=" + logId + ",sectionID=" + sectionId);

        initView();
        bindClickListeners();

        // The title bar's back goes through the same skip request as the system back key, while
        // iv_back_button in the content finishes without any request.
        topViewManager().backTextView().setOnClickListener(v -> skipExperience());
        // Tapping the no-data view resets the state to LOADING, the same call used on the next
        // line for the first load.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Pull-to-refresh reruns the same request; both of its callbacks stop the refresh
        // animation before changing the load state.
        getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onPageLoad();
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // Requests the record with the user id (zero when none) and the log id; code 100 counts as
        // success, and any other code shows the no-data state and leaves trainEndInfo unchanged.
        addRequestCallToMap("userTrainRecordEdit", ApiRequests.editUserTrainRecord(UserPrefs.getUserIdOrZero(getPageContext()), logId, (call, response) -> {
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            if (response.code == 100) {
                // Empties the top bar on each successful load; the in-page iv_back_button handled
                // in onClick stays available.
                topViewManager().topView().removeAllViews();
                trainEndInfo = (TrainEndInfo) response.object;
                // The fields are filled before SUCCESS reveals the content, and the completion
                // dialog opens last, over the filled page.
                showSectionInfo();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                // 达标弹窗
                showCompleteDialog();
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, error) -> {
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().finishRefresh();
            }
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * Only the two content buttons are bound here; the dialog's buttons get this listener when the
     * dialog is built.
     */
    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initView() {
        // The layout is inflated without a parent and added to the base class container, so every
        // lookup below searches contentView.
        View contentView = View.inflate(getPageContext(), R.layout.user_activity_train_end_info, null);
        containerView().addView(contentView);

        backButton = (ImageView) contentView.findViewById(R.id.iv_back_button);
        sectionNameText = (TextView) contentView.findViewById(R.id.tv_end_section_name);
        expText = (TextView) contentView.findViewById(R.id.tv_end_exp_num);
        badgeImage = (ImageView) contentView.findViewById(R.id.iv_end_badge);
        unlockText = (TextView) contentView.findViewById(R.id.tv_unlock_text);
        feelingGroup = (RadioGroup) contentView.findViewById(R.id.feeling_group);
        // Checks the third child (index 2) by default, matching feelingType "2"; the listener is
        // attached afterwards, so this first check doesn't reach it.
        feelingGroup.check(feelingGroup.getChildAt(2).getId());
        feelingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index counts every child of the group, not only radio buttons. Index 0 gives
                // "1", index 2 gives "2", and anything else gives "3".
                if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
                    feelingType = "1";
                } else if (group.indexOfChild(group.findViewById(checkedId)) == 2) {
                    feelingType = "2";
                } else {
                    feelingType = "3";
                }
            }
        });
        summaryEdit = (EditText) contentView.findViewById(R.id.et_more_experience);
        tipText = contentView.findViewById(R.id.tv_exp_tip);
        submitButton = contentView.findViewById(R.id.tv_submit_exp);

        // The first four characters of the tip get a colour span, so the string must have at least
        // four characters or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.at_least_15_words));
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.color_DDDDDD)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(builder);

        // For stored sex "1", the badge, the feeling buttons at children 0, 2 and 4, the tip
        // colour and the submit background are replaced; other values keep the layout defaults.
        // equals is called on the stored value, so it must not be null.
        if (UserPrefs.getSex(getPageContext()).equals("1")) {
            badgeImage.setImageResource(R.drawable.user_boy_badge);
            RadioButton rb1 = (RadioButton) feelingGroup.getChildAt(0);
            RadioButton rb2 = (RadioButton) feelingGroup.getChildAt(2);
            RadioButton rb3 = (RadioButton) feelingGroup.getChildAt(4);
            rb1.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.littleboy_1,0,0);
            rb2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.littleboy_2,0,0);
            rb3.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.littleboy_3,0,0);
            rb1.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.user_feeling_select_bg_blue));
            rb2.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.user_feeling_select_bg_blue));
            rb3.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.user_feeling_select_bg_blue));
            rb1.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.user_blue_6BB1C1));
            rb2.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.user_blue_6BB1C1));
            rb3.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.user_blue_6BB1C1));

            // Rebuilds the tip so its first four characters use a fixed red instead of the light
            // grey set above.
            SpannableStringBuilder builder1 = new SpannableStringBuilder(getString(R.string.at_least_15_words));
            builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#F1304D")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(builder1);
            submitButton.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.kuo_round_stroke));
        }
    }

    private void showSectionInfo() {
        // The section suffix string is appended straight to the name, and the experience gets a
        // "+" prefix, so 20 shows as "+20".
        sectionNameText.setText(trainEndInfo.getSectionName() + getString(R.string.section));
        expText.setText("+" + trainEndInfo.getSendExp());
        // Unlock text is filled only when the record reports a new unlock and the stored sex is
        // "0"; otherwise the layout text stays.
        if ("1".equals(trainEndInfo.getIsNewUnlock()) && UserPrefs.getSex(getPageContext()).equals("0")) {
            unlockText.setText(String.format(getString(R.string.section_unlock), trainEndInfo.getDayNum()));
        }
    }

    /**
     * A completed train takes precedence, naming stage then section with completeType "1";
     * otherwise a completed section names only the section with "3". With neither flag at "1", the
     * buffer stays empty and no dialog appears.
     */
    private void showCompleteDialog() {
        StringBuffer completeStr = new StringBuffer();
        if (trainEndInfo.getIsCompleteTrain().equals("1")) {
            completeType = "1";
            completeStr.append(trainEndInfo.getTrainStageName());
            completeStr.append(trainEndInfo.getSectionName());
        } else if (trainEndInfo.getIsComplete().equals("1")) {
            completeType = "3";
            completeStr.append(trainEndInfo.getSectionName());
        }
        if (!TextUtils.isEmpty(completeStr)) {
            completeDialog = new Dialog(getPageContext(), R.style.dialog_things);
            View dialogView = View.inflate(getPageContext(), R.layout.layout_user_train_complete_dialog, null);
            TextView textView = dialogView.findViewById(R.id.tv_dialog_complete);
            TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
            TextView commitButton = (TextView) dialogView.findViewById(R.id.tv_dialog_commit);
            textView.setText(String.format(getString(R.string.user_complete_train_dialog_content), completeStr.toString()));
            // Both dialog buttons reuse this activity's onClick, where they are told apart by id.
            commitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            completeDialog.setContentView(dialogView);
            completeDialog.show();
            // When the record's train-after-unlock flag is "1", only the cancel button remains, so
            // no completion status can be sent from this dialog.
            if ("1".equals(trainEndInfo.getIsTrainAfterUnlock())) {
                commitButton.setVisibility(View.GONE);
            } else {
                commitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //提交经验贴
    private void submitExperience() {
        // An empty summary is allowed and sent as-is; only non-empty text shorter than 15
        // characters after trimming is refused with a toast. For example, "  good job  " trims to
        // 8 characters and is refused.
        final String content = summaryEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (summaryEdit.getText().toString().trim().length() < 15) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.please_user_train_end_tip);
                return;
            }
        }
        // The success callback dismisses this progress dialog before toasting; failures are passed
        // to RequestErrorHandler.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data);
        addRequestCallToMap("trainExperienceAdd", ApiRequests.addTrainExperience(UserPrefs.getUserIdOrZero(getPageContext()), sectionId, content, feelingType, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            // The server message is toasted for every response code; a code other than 100 leaves
            // the page open.
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                // After success with text, stored counters decide: for user_sex "0", finishing
                // needs basicstage_day, promotion_day and strengthening_day all at "0"; for any
                // other value, girls_day at "0". Otherwise the user is asked about publishing.
                if (!TextUtils.isEmpty(content)) {
                    if ("0".equals(PreferenceUtils.getString(getPageContext(), "user_sex"))) {
                        if ("0".equals(PreferenceUtils.getString(getPageContext(), "basicstage_day")) && "0".equals(PreferenceUtils.getString(getPageContext(), "promotion_day")) && "0".equals(PreferenceUtils.getString(getPageContext(), "strengthening_day"))) {
                            finish();
                        } else {
                            showPublishDialog();
                        }
                    } else {
                        if ("0".equals(PreferenceUtils.getString(getPageContext(), "girls_day"))) {
                            finish();
                        } else {
                            showPublishDialog();
                        }
                    }

                } else {
                    finish();
                }
            }
        }, ((call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call))));
    }

    //跳过提交经验贴
    private void skipExperience() {
        // Posts an empty summary with the current feeling value and finishes only on code 100; no
        // progress dialog or toast is shown on success.
        addRequestCallToMap("trainExperienceAdd", ApiRequests.addTrainExperience(UserPrefs.getUserIdOrZero(getPageContext()), sectionId, "", feelingType, (call, response) -> {
            if (response.code == 100) {
                finish();
            }
        }, ((call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call))));
    }

    //提交完成状态
    private void submitCompleteStatus() {
        // Sends the completeType chosen in showCompleteDialog; the page stays open whatever the
        // result, and the server message is toasted in both branches.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data);
        addRequestCallToMap("trainExperienceAdd", ApiRequests.addUserTrainUnlock(UserPrefs.getUserIdOrZero(getPageContext()), sectionId, completeType, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);

            } else {
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, ((call, error) -> {
            RequestErrorHandler.handleFailure(getPageContext(), call);
        })));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the content's back and submit buttons and the completion
        // dialog's cancel and confirm buttons.
        switch (v.getId()) {
            case R.id.iv_back_button:
                finish();
                break;
            case R.id.tv_dialog_cancel:
                if (completeDialog != null) {
                    completeDialog.dismiss();
                }
                break;
            case R.id.tv_dialog_commit:
                // The request starts before the dialog closes; its outcome is shown only as a
                // toast.
                submitCompleteStatus();
                if (completeDialog != null) {
                    completeDialog.dismiss();
                }
                break;
            case R.id.tv_submit_exp:
                submitExperience();
                break;
        }
    }

    private void showPublishDialog() {
        // Either answer finishes this page; the positive one first opens the topic editor with the
        // trimmed summary and fixed marker extras.
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.publish_current_exp), (dialog, which) -> {
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                Intent intent = new Intent(getPageContext(), CommunityWriteTopicActivity.class);
                intent.putExtra("mark", "1");
                intent.putExtra("markForType", "1");
                intent.putExtra("endContent", summaryEdit.getText().toString().trim());
                intent.putExtra("isFromEnd", true);
                // 进入到发布主题
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        });
    }

}
