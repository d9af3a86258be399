/*
 * Builds the shared form in onCreate and routes taps through onClick: the code button validates
 * the phone and asks the server for an SMS code, and submit checks phone, code and password in
 * that order, stopping at the first failure after a toast. When no sex is known, submit opens
 * ChooseSexActivity and returns. onActivityResult then calls submit again with the chosen value,
 * so every check runs again on the form as it stands at that moment. The protected hooks are the
 * only steps a subclass replaces; the order of checks, the progress dialog and the sex hand-off
 * stay shared.
 */
package com.sysalio.indong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.countdown.CountDownUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.api.UserApi;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.PhoneUtils;
import com.sysalio.indong.helper.UserPrefs;

/**
 * 注册页面. Same form and checks as ForgetPwdActivity (phone, SMS code, password twice); the sex
 * sent is the stored one, or is asked for through ChooseSexActivity in its isRegister mode.
 * WechatLoginActivity shares this form and overrides the hooks below.
 */
public class RegisterActivity extends HHSoftBaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult; submit resumes only for this request code with RESULT_OK and
     * non-null data.
     */
    private static final int REQUEST_SEX = 10;

    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView getCodeButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity's top bar is emptied before the layout goes into the container, so
        // this screen shows none of the default bar's views.
        topViewManager().topView().removeAllViews();
        // Register and password reset use the same layout, so all view ids below come from
        // activity_forget_pwd.
        View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
        containerView().addView(view);
        phoneInput = getViewByID(view, R.id.et_phone_number);
        verifyCodeInput = getViewByID(view, R.id.et_verify_code);
        getCodeButton = getViewByID(view, R.id.tv_get_code);
        passwordInput = getViewByID(view, R.id.et_password);
        confirmPasswordInput = getViewByID(view, R.id.et_confirm_pwd);
        // Runs after the fields are bound, because the default version sets input types on
        // passwordInput and confirmPasswordInput; an override may hide those rows instead.
        initPasswordRows(view);
        getViewByID(view, R.id.iv_back).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        getViewByID(view, R.id.tv_submit).setOnClickListener(this);
    }

    protected void initPasswordRows(View view) {
        CheckBox showPassword = getViewByID(view, R.id.cb_show_cwd);
        setPasswordMasked(true);
        // Checking the box reveals the text, so masking is the inverse of isChecked. The rows
        // start masked because of the call just above.
        showPassword.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordMasked(!isChecked));
    }

    private void setPasswordMasked(boolean masked) {
        // Masked sets the text class plus the password variation; unmasked sets only the
        // visible-password variation. Both fields always get the same type, so they toggle
        // together.
        int type = masked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        passwordInput.setInputType(type);
        confirmPasswordInput.setInputType(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                sendVerifyCode();
                break;
            case R.id.tv_submit:
                // The stored sex is passed in; an empty value makes submit ask for one instead of
                // sending the request.
                submit(UserPrefs.getSex(getPageContext()));
                break;
        }
    }

    /**
     * Returns the trimmed number, or null after a toast. An empty field is reported before a
     * number that PhoneUtils rejects, and every caller stops on null.
     */
    private String checkedPhone() {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_number);
            return null;
        }
        if (!PhoneUtils.isValidPhone(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
            return null;
        }
        return phoneNumber;
    }

    /**
     * Type "1" is the registration code; ForgetPwdActivity asks for type "3".
     */
    protected String verifyCodeType() {
        return "1";
    }

    private void sendVerifyCode() {
        String phoneNumber = checkedPhone();
        if (phoneNumber == null) {
            return;
        }
        // The dialog cannot be cancelled by the user; only the success callback below dismisses
        // it.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);
        addRequestCallToMap("verifyCodeByPhone", UserApi.sendVerifyCode(phoneNumber, verifyCodeType(), (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            // The server's msg is shown whatever the code is.
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // Only code 100 starts a 120-second countdown on the get-code button.
                CountDownUtil.getInstance().startCountDown(getCodeButton, 120, getPageContext());
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void submit(String sex) {
        String phoneNumber = checkedPhone();
        if (phoneNumber == null) {
            return;
        }
        // Only emptiness is checked for the code; the server judges whether it is correct.
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_verify_code);
            return;
        }
        String password = checkedPassword();
        if (password == null) {
            return;
        }
        // The sex check comes last, so the chooser opens only once the rest of the form passes.
        // The return leaves the request to onActivityResult.
        if (TextUtils.isEmpty(sex)) {
            Intent intent = new Intent(getPageContext(), ChooseSexActivity.class);
            // The extra named by chooseSexMode is set to true, which here is "isRegister".
            intent.putExtra(chooseSexMode(), true);
            startActivityForResult(intent, REQUEST_SEX);
            return;
        }
        // Falls back to an empty string when no client id has been stored.
        String clientId = PreferenceUtils.getString(getPageContext(), PreferenceKeys.clientId, "");
        // The dialog is opened here but dismissed inside sendSubmitRequest's callback, so an
        // override has to dismiss it as well.
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);
        sendSubmitRequest(phoneNumber, verifyCode, password, sex, clientId);
    }

    /**
     * The checked password, or null after a toast saying what is wrong with it.
     */
    protected String checkedPassword() {
        // Trimmed before the length check: "  abc12 " becomes "abc12", which has 5 characters and
        // gets the password_short toast.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_password);
            return null;
        }
        if (password.length() < 6) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.password_short);
            return null;
        }
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_confirm);
            return null;
        }
        // Both values are trimmed before comparing, so entries that differ only in outer spaces
        // still match.
        if (!confirmPassword.equals(password)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.input_different);
            return null;
        }
        return password;
    }

    /**
     * The extra that tells ChooseSexActivity which screen asks.
     */
    protected String chooseSexMode() {
        return "isRegister";
    }

    protected void sendSubmitRequest(String phoneNumber, String verifyCode, String password, String sex, String clientId) {
        // No referrer is entered on this screen, so puserID is "0".
        addRequestCallToMap("userRegist", UserApi.register(phoneNumber, password, sex, "1", clientId, verifyCode, "0",
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Code 100 goes back to the login screen to sign in with the new account.
                    if (100 == response.code) {
                        finish();
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or missing data leaves the form as it is, and no request is sent.
        if (REQUEST_SEX == requestCode && RESULT_OK == resultCode && data != null) {
            // Runs the full submit again. If the returned sex is empty, the chooser opens once
            // more.
            submit(data.getStringExtra("sex"));
        }
    }
}
