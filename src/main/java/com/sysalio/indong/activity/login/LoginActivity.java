/*
 * Signs a user in with a phone number and password, or through WeChat via HHSoftThirdTools. The
 * WeChat result arrives as an EventBus ThirdLoginEvent, so the activity registers with the bus in
 * onCreate and unregisters in onDestroy, and the event handler passes the WeChat profile to
 * doThirdPartyLogin. Successful logins write user fields through UserPrefs and PreferenceUtils,
 * and then either close this page or restart the app at MainActivity with a cleared task. A
 * third-party response code of 103 opens WechatLoginActivity with the profile data instead.
 */
package com.sysalio.indong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.UserApi;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.PhoneUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 登录页面
 */
public class LoginActivity extends HHSoftBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView registerButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private CheckBox showPasswordCheckBox;
    private TextView loginButton;
    private LinearLayout forgetPwdLayout;
    private ImageView wechatButton;

    private void setListeners() {
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        wechatButton.setOnClickListener(this);

        // Switches between masked and visible-password input types. The cursor goes to the trimmed
        // text length, which is never longer than the full text.
        showPasswordCheckBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (!isChecked) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordInput.setSelection(passwordInput.getText().toString().trim().length());
            } else {
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordInput.setSelection(passwordInput.getText().toString().trim().length());
            }
        }));
    }

    /**
     * Run once in onCreate so the field starts masked before the checkbox listener is attached.
     */
    private void hidePasswordInput() {
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setSelection(passwordInput.getText().toString().trim().length());
    }

    /**
     * Binds every field from the inflated view, so this must run before hidePasswordInput and
     * setListeners use those fields.
     */
    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_login, null);
        this.backButton = contentView.findViewById(R.id.iv_login_back);
        this.registerButton = contentView.findViewById(R.id.tv_register);
        this.phoneInput = contentView.findViewById(R.id.et_login_phone);
        this.passwordInput = contentView.findViewById(R.id.et_login_pwd);
        this.showPasswordCheckBox = contentView.findViewById(R.id.cb_show_pwd);
        this.loginButton = contentView.findViewById(R.id.tv_login);
        this.forgetPwdLayout = contentView.findViewById(R.id.ll_forget_pwd);
        this.wechatButton = contentView.findViewById(R.id.iv_wechat);
        return contentView;
    }

    /**
     * The client id is read before validation, then the phone (present and valid format) and the
     * password (present and at least 6 characters after trimming) are checked. The first failure
     * shows a toast and returns without sending a request.
     */
    private void doLogin() {
        String clientId = UserPrefs.getClientId(getPageContext());

        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_number);
            return;
        }
        if (!PhoneUtils.isValidPhone(phoneNumber)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error);
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.please_input_password);
            return;
        }
        if (password.length() < 6) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.password_short);
            return;
        }

        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);
        Call<String> loginCall = UserApi.login(phoneNumber, password, "1", clientId,
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // The dialog is dismissed before branching; any code other than 100 only shows
                    // the server message and leaves the page open.
                    if (response.code == 100) {
                        // Compares the sex returned by the server with the one stored locally.
                        // When they match, sex, user id, isUse, the tokens and the membership days
                        // are written, and this page closes back to the previous screen.
                        boolean sex = ((UserInfo) response.object).getSex().equals(UserPrefs.getSex(getPageContext()));
                        if (sex) {
                            Log.i("devlog", "login: " + ((UserInfo) response.object).getSex());
                            Log.i("devlog", "login: " + UserPrefs.getSex(getPageContext()));
                            PreferenceUtils.saveString(getPageContext(), "user_sex", ((UserInfo) response.object).getSex());
                            PreferenceUtils.saveString(getPageContext(), PreferenceKeys.userId, ((UserInfo) response.object).getUserID());
                            PreferenceUtils.saveString(getPageContext(), PreferenceKeys.isUse, ((UserInfo) response.object).getIsUse());
                            UserPrefs.saveTokensAndDays(getPageContext(), (UserInfo) response.object);
                            finish();
                        } else {
                            // When the sexes differ, the full user info is saved, the same three
                            // preference keys are written, and MainActivity becomes the only task,
                            // which removes this screen and everything below it.
                            UserPrefs.saveUserInfo(getPageContext(), (UserInfo) response.object);
                            Intent intent = new Intent(getPageContext(), MainActivity.class);
                            PreferenceUtils.saveString(getPageContext(), "user_sex", ((UserInfo) response.object).getSex());
                            PreferenceUtils.saveString(getPageContext(), PreferenceKeys.userId, ((UserInfo) response.object).getUserID());
                            PreferenceUtils.saveString(getPageContext(), PreferenceKeys.isUse, ((UserInfo) response.object).getIsUse());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // TextUtils.isEmpty treats both null and "" as a first login. Any
                            // non-empty stored hasFirstLoginTip value means the extra is left out.
                            boolean isFirstTips = TextUtils.isEmpty(PreferenceUtils.getString(getPageContext(), PreferenceKeys.hasFirstLoginTip));
                            if (isFirstTips) {
                                intent.putExtra("isFirstTip",true);
                            }
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call));
        // Registered under the fixed key "userLogin", the same on every attempt.
        addRequestCallToMap("userLogin", loginCall);
    }

    /**
     * 用于第三方登录
     */
    private void doThirdPartyLogin(String openId, String unionId, String name, String headUrl) {
        // Reads the client id straight from PreferenceUtils with "" as the default, while doLogin
        // gets it through UserPrefs.getClientId.
        String clientId = PreferenceUtils.getString(getPageContext(), PreferenceKeys.clientId, "");
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_data_wait, false);

        Call<String> thirdPartyLoginCall = ApiRequests.loginThirdParty(openId, unionId, "1",
                "1", clientId, (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    // There are three outcomes. Code 100 saves the user and restarts at
                    // MainActivity. Code 103 opens WechatLoginActivity with the WeChat nickname,
                    // avatar URL, openId and unionId, and does not finish this page. Any other
                    // code shows the server message.
                    int code = response.code;
                    if (100 == code) {
                        UserPrefs.saveUserInfo(getPageContext(), (UserInfo) response.object);
                        Intent intent = new Intent(getPageContext(), MainActivity.class);
                        PreferenceUtils.saveString(getPageContext(), "user_sex", ((UserInfo) response.object).getSex());
                        PreferenceUtils.saveString(getPageContext(), PreferenceKeys.userId, ((UserInfo) response.object).getUserID());
                        PreferenceUtils.saveString(getPageContext(), PreferenceKeys.isUse, ((UserInfo) response.object).getIsUse());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else if (103 == code) {
                        WechatLoginActivity.launch(getPageContext(), name, headUrl, openId, unionId);
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call));
        // 第三方登录
        addRequestCallToMap("thirdPartyLogin", thirdPartyLoginCall);
    }

    @Override
    public void onClick(View v) {
        // Register and forgot-password are started on top of this page without finishing it, so
        // Back returns here. The WeChat button only starts the third-party flow, whose result
        // comes back later through onEventMainThread.
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(getPageContext(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_forget_pwd:
                // 打开重置密码页面
                Intent forgetIntent = new Intent(getPageContext(), ForgetPwdActivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.tv_login: // 登录
                doLogin();
                break;
            case R.id.iv_wechat:
                HHSoftThirdTools.getInstance().thirdLogin(this, HHSoftThirdTools.ThirdLoginType.WECHAT);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check avoids a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topViewManager().topView().removeAllViews();
        View contentView = createContentView();
        containerView().addView(contentView);
        hidePasswordInput();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops event delivery to a dead activity and drops the bus's
        // reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 执行三方登录
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ThirdLoginEvent event) {
        // 调用微信登录，将会执行这个方法
        if (HHSoftThirdTools.ThirdLoginType.WECHAT == event.getLoginType()) {
            // The cast depends on WECHAT events carrying an HHSoftWeChatUserInfo; events of any
            // other login type are ignored.
            HHSoftWeChatUserInfo weChatUserInfo = (HHSoftWeChatUserInfo) event.getLoginInfo();
            "1".equals(weChatUserInfo.getSex());
            // Passes openid and unionid for the server lookup. Nickname and avatar URL are only
            // used if the server answers 103.
            doThirdPartyLogin(weChatUserInfo.getOpenid(), weChatUserInfo.getUnionid(), weChatUserInfo.getNickname(),
                    weChatUserInfo.getHeadimgurl());
        }
    }
}
