/*
 * Changes the signed-in user's password. Three fields are checked locally, then the old and new
 * passwords are sent with the user id. On success the user is logged out and the app restarts at
 * MainActivity in a fresh task. createContentView also draws each field's hint at 14dp. The back
 * key and the title back arrow both ask before leaving while exitMode is not "1".
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;

import retrofit2.Call;

/**
 * Description：修改密码<br>
 */
public class UserEditPwdActivity extends HHSoftBaseActivity implements View.OnClickListener {
    // "1" leaves at once; any other value asks before discarding the edits
    private String exitMode = "2";
    private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
    private TextView submitButton;

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.fr_user_modify_pwd, null);
        oldPwdEdit = getViewByID(view, R.id.et_old_pwd);
        newPwdEdit = getViewByID(view, R.id.et_new_pwd);
        confirmPwdEdit = getViewByID(view, R.id.et_confirm_new_pwd);
        submitButton = getViewByID(view, R.id.tv_submit);
        // Each hint is read back from the inflated layout, trimmed, and set again through
        // setHintSize.
        setHintSize(oldPwdEdit, oldPwdEdit.getHint().toString().trim(), 14);
        setHintSize(newPwdEdit, newPwdEdit.getHint().toString().trim(), 14);
        setHintSize(confirmPwdEdit, confirmPwdEdit.getHint().toString().trim(), 14);
        return view;
    }

    /**
     * Wraps the whole text in an AbsoluteSizeSpan whose size is in dp (second argument true). Only
     * the hint is drawn at textSize; typed text keeps the field's own size. For example, 14 gives
     * a 14dp hint. The SpannableString is copied into a SpannedString before being set as the
     * hint.
     */
    public static void setHintSize(EditText editText, String text, int textSize) {
        SpannableString ss = new SpannableString(text);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Checks the old, new and confirm fields in that order: each must be non-empty and at least 6
     * characters after trimming. Then the new password must equal the confirmation. The first
     * failure shows its toast and stops. For example, "abc12" fails on length (5), while "abc123"
     * with confirm "abc124" passes the length checks but fails the match. Because of the trim,
     * spaces around a password are dropped from both the checks and the request.
     */
    private void submitPasswordChange() {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.enter_your_old_password);
            return;
        }
        if (oldPwd.length() < 6) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.pwd_max_min_tip);
            return;
        }
        String newPwd = newPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.enter_your_new_password);
            return;
        }
        if (newPwd.length() < 6) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.pwd_max_min_tip);
            return;
        }
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.confirm_your_new_password);
            return;
        }
        if (confirmPwd.length() < 6) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.pwd_max_min_tip);
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.confirm_password_does_not_match);
            return;
        }
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.being_loaded, false);
        Call<String> call = ApiRequests.editUserPassword(oldPwd, newPwd, UserPrefs.getUserIdOrZero(getPageContext()), (responseCall, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            // On code 100 the stored login is cleared and MainActivity starts with NEW_TASK and
            // CLEAR_TASK. This removes every activity of the old task, so back cannot return to
            // the signed-in screens; finish() closes this one.
            if (response.code == 100) {
                UserPrefs.logout(getPageContext(), null, null);
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, (failedCall, e) -> RequestErrorHandler.handleFailure(getPageContext(), failedCall));
        addRequestCallToMap("userEditPwd", call);
    }

    /**
     * Applies the same confirm-before-leaving rule as the title back arrow set up in onCreate.
     */
    @Override
    public void onBackPressed() {
        if (!"1".equals(exitMode)) {
            DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.abandon_edit_tip), (dialog, action) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == action) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Only the submit button is registered with this listener, so other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitPasswordChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.change_password);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.text_fff));
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.main_green));
        containerView().addView(createContentView());
        bindClickListeners();
        topViewManager().backTextView().setOnClickListener(v -> {
            if (!"1".equals(exitMode)) {
                DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.abandon_edit_tip), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        finish();
                    }
                });
            } else {
                finish();
            }
        });
    }
}
