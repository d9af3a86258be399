/*
 * Resets a forgotten password in two steps: the user requests a verification code for a phone
 * number, then submits that code with a new password typed twice. Each step validates the input
 * locally, shows a progress dialog, calls UserApi and registers the returned Call with the base
 * activity under a fixed key. A server code of 100 means success: for the code request it starts
 * CountDownUtil's countdown on the get-code button, and for the reset it closes the page. A
 * checkbox switches both password fields between masked and visible text.
 */
package com.sysalio.indong.activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.countdown.CountDownUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.api.UserApi;
import com.sysalio.indong.helper.PhoneUtils;

import retrofit2.Call;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends HHSoftBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView getCodeButton;
    private EditText newPasswordInput;
    private CheckBox showPasswordCheckBox;
    private EditText confirmPasswordInput;
    private TextView submitButton;

    /**
     * The checks run in order: phone present, phone format, code present, new password present and
     * at least 6 characters after trimming, confirmation present and at least 6 characters, then
     * the two passwords equal. The first failure shows a toast and returns before any request is
     * sent. For example, "12345" stops at the length check with password_short.
     */
    private void resetPassword() {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_number);
            return;
        }
        if (!PhoneUtils.isValidPhone(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
            return;
        }

        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_verify_code);
            return;
        }

        String password = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_password);
            return;
        }
        if (password.length() < 6) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.password_short);
            return;
        }
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_confirm);
            return;
        }
        if (confirmPassword.length() < 6) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.password_short);
            return;
        }
        // Both values are trimmed, so "abcdef " and "abcdef" count as equal.
        if (!confirmPassword.equals(password)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.input_different);
            return;
        }

        // Only the response callback dismisses this dialog; the failure lambda only calls
        // RequestErrorHandler.handleFailure.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);
        Call<String> userForgetPasswordCall = UserApi.forgetPassword(phoneNumber, password, verifyCode,
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // The server message is shown for every response, whatever the code. Only code
                    // 100 closes the page, so any other code leaves the form filled in for another
                    // try.
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        finish();
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call));
        // The key "userForgetPwd" is the same on every submit.
        addRequestCallToMap("userForgetPwd", userForgetPasswordCall);
    }

    /**
     * Runs only the two phone checks from resetPassword, so a code can be requested before any
     * password is typed.
     */
    private void sendVerifyCode() {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_number);
            return;
        }
        if (!PhoneUtils.isValidPhone(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
            return;
        }

        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);
        Call<String> verifyCodeByPhoneCall = UserApi.sendVerifyCode(phoneNumber, "3",
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // The countdown starts only on code 100, so after a failed send the button
                        // stays as it was.
                        CountDownUtil.getInstance().startCountDown(getCodeButton, 120, getPageContext());
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call));
        addRequestCallToMap("verifyCodeByPhone", verifyCodeByPhoneCall);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Unchecked applies the masked class-plus-password type, and checked applies the
        // visible-password variation. Both branches then place the cursor at the trimmed text
        // length, which never exceeds the full length, so the index stays in range.
        showPasswordCheckBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (!isChecked) {
                newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordInput.setSelection(newPasswordInput.getText().toString().trim().length());
                confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().trim().length());
            } else {
                newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                newPasswordInput.setSelection(newPasswordInput.getText().toString().trim().length());
                confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().trim().length());
            }
        }));
    }

    /**
     * Called once from onCreate, before the checkbox listener exists, so both fields start masked
     * no matter what state the layout gives the checkbox. It applies the same input type as the
     * listener's unchecked branch.
     */
    private void hidePasswordInput() {
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setSelection(newPasswordInput.getText().toString().trim().length());
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setSelection(newPasswordInput.getText().toString().trim().length());
    }

    /**
     * Looks views up in the inflated view rather than in the activity, so all fields are bound
     * before the view is added to the container.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
        this.backButton = view.findViewById(R.id.iv_back);
        this.phoneInput = view.findViewById(R.id.et_phone_number);
        this.verifyCodeInput = view.findViewById(R.id.et_verify_code);
        this.getCodeButton = view.findViewById(R.id.tv_get_code);
        this.newPasswordInput = view.findViewById(R.id.et_password);
        this.showPasswordCheckBox = view.findViewById(R.id.cb_show_cwd);
        this.confirmPasswordInput = view.findViewById(R.id.et_confirm_pwd);
        this.submitButton = view.findViewById(R.id.tv_submit);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Routes the three click listeners set in setListeners; clicks from any other id are
        // ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                sendVerifyCode();
                break;
            case R.id.tv_submit:
                resetPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base activity's top bar so that only the inflated layout fills the page.
        topViewManager().topView().removeAllViews();
        View contentView = createContentView();
        containerView().addView(contentView);
        // Masking must come after createContentView has bound the password fields.
        hidePasswordInput();
        setListeners();
    }
}
