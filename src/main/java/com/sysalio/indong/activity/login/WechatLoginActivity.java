package com.sysalio.indong.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.countdown.CountDownUtil;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.UserApi;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.PhoneUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

/**
 * Binds a WeChat account that thirdpartylogin did not know (code 103) to a phone number checked by
 * an SMS code, then signs in like LoginActivity does after a third-party login.
 */
public class WechatLoginActivity extends HHSoftBaseActivity implements View.OnClickListener {
    private static final int REQUEST_SEX = 10;

    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView getCodeButton;

    public static void launch(Context context, String nickName, String headImg, String openId, String unionId) {
        Intent intent = new Intent(context, WechatLoginActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("headImg", headImg);
        intent.putExtra("openID", openId);
        intent.putExtra("unionID", unionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().topView().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
        containerView().addView(view);
        phoneInput = getViewByID(view, R.id.et_phone_number);
        verifyCodeInput = getViewByID(view, R.id.et_verify_code);
        getCodeButton = getViewByID(view, R.id.tv_get_code);
        // Binding needs no password, so the password rows of the shared form are hidden.
        getViewByID(view, R.id.et_password).setVisibility(View.GONE);
        getViewByID(view, R.id.cb_show_cwd).setVisibility(View.GONE);
        getViewByID(view, R.id.et_confirm_pwd).setVisibility(View.GONE);
        getViewByID(view, R.id.iv_back).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        getViewByID(view, R.id.tv_submit).setOnClickListener(this);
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
                bindUser(UserPrefs.getSex(getPageContext()));
                break;
        }
    }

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

    private void sendVerifyCode() {
        String phoneNumber = checkedPhone();
        if (phoneNumber == null) {
            return;
        }
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);
        // Type "2" is the binding code (registration uses "1", password reset "3").
        addRequestCallToMap("verifyCodeByPhone", UserApi.sendVerifyCode(phoneNumber, "2", (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                CountDownUtil.getInstance().startCountDown(getCodeButton, 120, getPageContext());
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void bindUser(String sex) {
        String phoneNumber = checkedPhone();
        if (phoneNumber == null) {
            return;
        }
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_verify_code);
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            Intent intent = new Intent(getPageContext(), ChooseSexActivity.class);
            intent.putExtra("isWechatLogin", true);
            startActivityForResult(intent, REQUEST_SEX);
            return;
        }
        String clientId = PreferenceUtils.getString(getPageContext(), PreferenceKeys.clientId, "");
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);
        // mark "1" is WeChat, as in LoginActivity's thirdpartylogin call.
        addRequestCallToMap("userBind", ApiRequests.bindUser(phoneNumber, verifyCode, getIntent().getStringExtra("openID"),
                getIntent().getStringExtra("nickName"), "1", sex, clientId, getIntent().getStringExtra("headImg"),
                getIntent().getStringExtra("unionID"), "1", (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        UserInfo userInfo = (UserInfo) response.object;
                        UserPrefs.saveUserInfo(getPageContext(), userInfo);
                        PreferenceUtils.saveString(getPageContext(), "user_sex", userInfo.getSex());
                        PreferenceUtils.saveString(getPageContext(), PreferenceKeys.userId, userInfo.getUserID());
                        PreferenceUtils.saveString(getPageContext(), PreferenceKeys.isUse, userInfo.getIsUse());
                        Intent intent = new Intent(getPageContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SEX == requestCode && RESULT_OK == resultCode && data != null) {
            bindUser(data.getStringExtra("sex"));
        }
    }
}
