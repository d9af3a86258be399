package com.sysalio.indong.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

/**
 * Binds a WeChat account that thirdpartylogin did not know (code 103) to a phone number checked by
 * an SMS code, then signs in like LoginActivity does after a third-party login. The form, phone and
 * code checks are RegisterActivity's.
 */
public class WechatLoginActivity extends RegisterActivity {

    public static void launch(Context context, String nickName, String headImg, String openId, String unionId) {
        Intent intent = new Intent(context, WechatLoginActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("headImg", headImg);
        intent.putExtra("openID", openId);
        intent.putExtra("unionID", unionId);
        context.startActivity(intent);
    }

    @Override
    protected void initPasswordRows(View view) {
        // Binding needs no password, so the password rows of the shared form are hidden.
        getViewByID(view, R.id.et_password).setVisibility(View.GONE);
        getViewByID(view, R.id.cb_show_cwd).setVisibility(View.GONE);
        getViewByID(view, R.id.et_confirm_pwd).setVisibility(View.GONE);
    }

    /**
     * Type "2" is the binding code (registration uses "1", password reset "3").
     */
    @Override
    protected String verifyCodeType() {
        return "2";
    }

    /**
     * No password rows are shown, so there is nothing to check.
     */
    @Override
    protected String checkedPassword() {
        return "";
    }

    @Override
    protected String chooseSexMode() {
        return "isWechatLogin";
    }

    @Override
    protected void sendSubmitRequest(String phoneNumber, String verifyCode, String password, String sex, String clientId) {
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
}
