/*
 * Walks the account flows end to end under Robolectric against the inherited server: password and
 * WeChat log-in, registration, password reset and change, log-out, a failed token refresh and
 * account cancellation. Each screen is opened with open, which records its controller in opened,
 * so tearDown can pause, stop and destroy the screens newest first and clear the WeChat user. next
 * checks which screen a click started and opens it from that intent, which lets a flow run across
 * several screens. click returns the toast a tap produced, so most checks compare toast texts.
 * smsCode reads the code the server issued, so forms can be filled in without a phone.
 */
package com.sysalio.indong.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.community.CommunityTalkActivity;
import com.sysalio.indong.activity.community.CommunityWriteTopicActivity;
import com.sysalio.indong.activity.user.ApplyCancelAccountActivity;
import com.sysalio.indong.activity.user.UserEditPwdActivity;
import com.sysalio.indong.activity.user.UserSetActivity;
import com.sysalio.indong.api.SettingApi;
import com.sysalio.indong.base.DiaLogActivity;
import com.sysalio.indong.base.SplashActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;
import com.zenvirix.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, WeChat log-in, register, forgotten and changed password, log out, forced re-login, cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithBackend {
    /**
     * Phone of the account most tests use. The server knows it with password 123456, and the first
     * test expects its user ID to be "700".
     */
    private static final String TEL = "13800000700";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Controllers kept in opening order, so teardown can walk them backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before any screen is built; UserPrefs.saveSex stores the sex the screens compare
        // against at log-in.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        UserPrefs.saveSex(ctx, "0");
    }

    /** Destroys the screens opened (LoginActivity stays subscribed to the login events until then). */
    @After
    public void tearDown() {
        // Resets the WeChat user given through the static setter, so the WeChat test's user does
        // not reach later tests.
        HHSoftThirdTools.setWeChatUser(null);
        // Newest first, so a screen is destroyed before the screen that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen to resumed. The controller is kept so teardown can end its
        // lifecycle.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen that the last click on from started, checking that it is this one. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the started intent and fails the test when it names another screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Clicks and idles until the page has finished or has shown a toast; returns that toast (null when none). */
    private static String click(Activity page, int id) throws Exception {
        // The count taken before the click separates a new toast from an older one with the same
        // text. The wait also ends when the page finishes without a toast, and null is then
        // returned.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(id).performClick();
        await(() -> page.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** Asks the page for an SMS code for tel and returns the code that the backend sent. */
    private String smsCode(Activity page, String tel) throws Exception {
        // The server records the code when it is requested.
        type(page, R.id.et_phone_number, tel);
        page.findViewById(R.id.tv_get_code).performClick();
        await(() -> server.verifyCode(tel) != null);
        // the page has the answer (its toast and the countdown) only a moment after the backend made the code
        await(() -> text(page, R.id.tv_get_code).matches("\\d+s"));
        return server.verifyCode(tel);
    }

    /** Logs in on the login screen; returns the screen. */
    private LoginActivity logIn(String tel, String password) throws Exception {
        // Each call opens a new login screen, so a second log-in in one test never reuses a
        // finished screen.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_login_phone, tel);
        type(login, R.id.et_login_pwd, password);
        // Any toast is ignored here; callers check isFinishing or read the latest toast
        // themselves.
        click(login, R.id.tv_login);
        return login;
    }

    private void loggedInAs(String tel) {
        // Logs in without the UI by turning the server's user record into UserInfo with Gson and
        // storing it.
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user(tel), UserInfo.class));
    }

    /** Opens the user centre's settings as the user with phone TEL and clicks the row there. */
    private UserSetActivity settingsClick(int row) {
        // The user is stored before the main screen is built, so the screen reads it. The settings
        // row is clicked and the screen it starts is left for next to pick up.
        loggedInAs(TEL);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tv_tab_index_user).performClick();
        main.findViewById(R.id.iv_setting).performClick();
        UserSetActivity settings = next(main, UserSetActivity.class);
        settings.findViewById(row).performClick();
        return settings;
    }

    /** The class name of the screen that from started last. */
    private static String started(Activity from) {
        // Consumes the intent, and throws a NullPointerException if nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** True when tel logs in with password on the login screen as the user that the backend holds. */
    private boolean logsIn(String tel, String password) throws Exception {
        // Requires both that the login screen finished and that the stored user ID equals the one
        // the server holds for tel.
        return logIn(tel, password).isFinishing() && server.user(tel).get("userID").getAsString().equals(UserPrefs.getUserIdOrZero(ctx));
    }

    private static void confirmDialog() {
        // button1 is Android's positive button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void loginFromUserCentreGateShowsTheUser() throws Exception {
        // Built directly rather than through open so the controller stays at hand for the pause
        // and resume below, yet it is still added to opened for teardown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_tab_index_user).performClick();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_login_phone, TEL);
        type(login, R.id.et_login_pwd, "123456");
        // A successful log-in shows no toast and finishes the login screen.
        assertNull(click(login, R.id.tv_login));
        assertTrue(login.isFinishing());
        assertEquals("700", UserPrefs.getUserIdOrZero(ctx));

        // the user centre's first call meets an expired token: it is renewed with the stored refresh token and retried
        server.expireToken("userceter", TEL);
        controller.pause().resume();
        TextView nickName = main.findViewById(R.id.tv_nickname);
        // The nickname appears only when the refresh and the retry both succeed.
        await(() -> "Ann".equals(nickName.getText().toString()));
        assertTrue(nickName.isShown());
        assertFalse(main.findViewById(R.id.tv_login).isShown());

        // another sex than the one chosen on this device: the whole user is stored and the main screen starts anew
        UserPrefs.logout(ctx, null, null);
        UserPrefs.saveSex(ctx, "1");
        login = logIn(TEL, "123456");
        // The login screen's started intent is the main screen restart, read from the login
        // screen's own shadow.
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("Ann", UserPrefs.getString(ctx, "nick_name"));
        assertEquals("0", UserPrefs.getSex(ctx));
        assertEquals(server.user(TEL).get("accessToken").getAsString(), UserPrefs.getString(ctx, "access_token"));
    }

    /** Taps publish on the community's talk screen: the screen that opens, else the toast shown. */
    private String publish() {
        // A new talk screen on each call, so the membership check reads the current log-in.
        Activity talk = open(CommunityTalkActivity.class, null);
        talk.findViewById(R.id.iv_dynamics_publish).performClick();
        Intent next = shadowOf(talk).getNextStartedActivity();
        // When no screen started, the latest toast is returned, which may be an older one if
        // publishing showed none.
        return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void memberGateReadsTheDaysThatTheLogInAnswers() throws Exception {
        // Ann has no membership days: refused before the user centre has ever loaded
        logIn(TEL, "123456");
        // dynamic_limit is the refusal toast text.
        assertEquals(ctx.getString(R.string.dynamic_limit), publish());
        UserPrefs.logout(ctx, null, null);
        // The user with phone 13800000001 has membership days, so publishing opens the write-topic
        // screen.
        logIn("13800000001", "123456");
        assertEquals(CommunityWriteTopicActivity.class.getName(), publish());
        // logging in after the member logged out, Ann does not inherit Lin's days
        UserPrefs.logout(ctx, null, null);
        logIn(TEL, "123456");
        assertEquals(ctx.getString(R.string.dynamic_limit), publish());
    }

    @Test
    public void loginRefusesEmptyMalformedAndWrongInput() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // One validation toast per click, in this order: empty phone, a ten-digit phone, empty
        // password, then the server's answer to a wrong password.
        assertEquals("Please enter the phone number", click(login, R.id.tv_login));
        type(login, R.id.et_login_phone, "1380000070");
        assertEquals("Invalid phone number", click(login, R.id.tv_login));
        type(login, R.id.et_login_phone, TEL);
        assertEquals("Please enter the password", click(login, R.id.tv_login));
        type(login, R.id.et_login_pwd, "654321");
        assertEquals("Wrong password", click(login, R.id.tv_login));
        // After every refusal the screen stays open and nobody is logged in.
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(ctx));
    }

    @Test
    public void weChatLoginBindsPhoneThenSignsIn() throws Exception {
        String tel = "13900000701";
        // The WeChat user the third-party tools return on log-in. The server must later hold its
        // nickname and union ID on the new account.
        HHSoftThirdTools.setWeChatUser(new HHSoftWeChatUserInfo("wx-open-701", "wx-union-701", "Wei", "", "0"));
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.iv_wechat).performClick();
        // The bind screen starts asynchronously. peek waits without consuming the intent, which
        // next then reads.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        WechatLoginActivity bind = next(login, WechatLoginActivity.class);
        // The code is typed after smsCode has confirmed the countdown, so the page has processed
        // the server's answer.
        type(bind, R.id.et_verify_code, smsCode(bind, tel));
        assertNull(click(bind, R.id.tv_submit));
        // Binding logs in at once and starts the main screen, with the stored user ID matching the
        // server's new account.
        assertEquals(MainActivity.class.getName(), started(bind));
        String userId = server.user(tel).get("userID").getAsString();
        assertEquals(userId, UserPrefs.getUserIdOrZero(ctx));
        assertEquals("Wei", server.user(tel).get("nickName").getAsString());
        assertEquals("wx-union-701", server.user(tel).get("unionID").getAsString());

        // the bound account signs in at once
        UserPrefs.logout(ctx, null, null);
        // With the union ID now bound, the same WeChat user finishes the login screen straight to
        // the main screen, without the bind step.
        LoginActivity again = open(LoginActivity.class, null);
        again.findViewById(R.id.iv_wechat).performClick();
        await(again::isFinishing);
        assertEquals(MainActivity.class.getName(), started(again));
        assertEquals(userId, UserPrefs.getUserIdOrZero(ctx));
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        String tel = "13900000702";
        // Sex 1 is stored before registering, and the new account on the server must carry it.
        UserPrefs.saveSex(ctx, "1");
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_verify_code, smsCode(register, tel));
        type(register, R.id.et_password, "pw1234");
        type(register, R.id.et_confirm_pwd, "pw1234");
        // Registration shows a "Success" toast and closes its screen.
        assertEquals("Success", click(register, R.id.tv_submit));
        assertTrue(register.isFinishing());
        assertEquals("1", server.user(tel).get("sex").getAsString());

        // The new account then logs in with the password chosen at registration.
        assertTrue(logsIn(tel, "pw1234"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.ll_forget_pwd).performClick();
        ForgetPwdActivity reset = next(login, ForgetPwdActivity.class);
        // The countdown must still be running while the wrong code is tried below.
        String code = smsCode(reset, TEL);
        assertTrue(text(reset, R.id.tv_get_code).matches("\\d+s"));
        // The wrong code always differs from the real one: "111111" when the server's code is
        // "000000", otherwise "000000".
        type(reset, R.id.et_verify_code, "000000".equals(code) ? "111111" : "000000");
        type(reset, R.id.et_password, "newpw1");
        type(reset, R.id.et_confirm_pwd, "newpw1");
        // A wrong code keeps the screen open.
        assertEquals("Wrong verification code", click(reset, R.id.tv_submit));
        assertFalse(reset.isFinishing());

        // With the real code the reset succeeds and the screen closes. The old password then fails
        // with "Wrong password" and the new one logs in.
        type(reset, R.id.et_verify_code, code);
        click(reset, R.id.tv_submit);
        assertTrue(reset.isFinishing());
        assertFalse(logIn(TEL, "123456").isFinishing());
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(TEL, "newpw1"));
    }

    @Test
    public void changedPasswordLogsOut() throws Exception {
        UserSetActivity settings = settingsClick(R.id.ll_edit_pwd);
        UserEditPwdActivity edit = next(settings, UserEditPwdActivity.class);
        // The stored password is read first to show that the refused attempts below leave it
        // unchanged.
        String before = server.user(TEL).get("loginPwd").getAsString();
        type(edit, R.id.et_old_pwd, "123456");
        type(edit, R.id.et_new_pwd, "newpw1");
        // A mismatched confirmation is refused before the old password is checked. Fixing the
        // confirmation while giving a wrong old password then brings the server's refusal.
        type(edit, R.id.et_confirm_new_pwd, "newpw2");
        assertEquals("The two passwords do not match", click(edit, R.id.tv_submit));
        type(edit, R.id.et_old_pwd, "wrong1");
        type(edit, R.id.et_confirm_new_pwd, "newpw1");
        assertEquals("The old password is wrong", click(edit, R.id.tv_submit));
        assertEquals(before, server.user(TEL).get("loginPwd").getAsString());

        type(edit, R.id.et_old_pwd, "123456");
        // A successful change logs the user out, finishes the screen and starts the main screen.
        // Only the new password logs in afterwards.
        click(edit, R.id.tv_submit);
        assertTrue(edit.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(ctx));
        assertEquals(MainActivity.class.getName(), started(edit));
        assertTrue(logsIn(TEL, "newpw1"));
    }

    @Test
    public void logoutLeavesAGuestInUserCentre() throws Exception {
        UserSetActivity settings = settingsClick(R.id.tv_logout);
        // Confirming the logout dialog clears the stored user and starts the main screen.
        confirmDialog();
        assertFalse(UserPrefs.isLoggedIn(ctx));
        MainActivity main = next(settings, MainActivity.class);
        // As a guest, the user tab shows the login button and hides the nickname.
        main.findViewById(R.id.tv_tab_index_user).performClick();
        await(() -> main.findViewById(R.id.tv_login).isShown());
        assertFalse(main.findViewById(R.id.tv_nickname).isShown());
    }

    @Test
    public void failedTokenRefreshLeadsToLogin() throws Exception {
        // A logged-in user is needed so the failed refresh has someone to log out.
        loggedInAs(TEL);
        // An empty refresh token with null callbacks; the test only watches for the screen that
        // the failure starts.
        SettingApi.refreshAccessToken("", null, null);
        // The dialog screen is started from the application context, so the application's shadow
        // holds the intent rather than any activity's shadow.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiaLogActivity.class.getName(), intent.getComponent().getClassName());
        // The dialog screen shows the expiry text, the user is already logged out, and its button
        // leads to the login screen.
        DiaLogActivity dialog = open(DiaLogActivity.class, intent);
        assertEquals("Login expired, please log in again", text(dialog, R.id.tv_base_dialog_content));
        assertFalse(UserPrefs.isLoggedIn(ctx));
        dialog.findViewById(R.id.tv_base_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), started(dialog));
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() throws Exception {
        UserSetActivity settings = settingsClick(R.id.tv_cancel_account);
        ApplyCancelAccountActivity cancel = next(settings, ApplyCancelAccountActivity.class);
        // The list of reasons fills asynchronously, and the server serves three entries.
        ListView list = cancel.findViewById(R.id.lv_cancel_account);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        TextView agreement = cancel.findViewById(R.id.tv_cancel_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent page = shadowOf(cancel).getNextStartedActivity();
        assertEquals(WebViewHelperActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("42", page.getStringExtra("explainId"));

        // Confirming the cancellation deletes the server's user, logs out and starts the splash
        // screen. A later log-in with TEL is refused because the number is no longer registered.
        cancel.findViewById(R.id.tv_apply_cancel).performClick();
        confirmDialog();
        await(cancel::isFinishing);
        assertNull(server.user(TEL));
        assertFalse(UserPrefs.isLoggedIn(ctx));
        assertEquals(SplashActivity.class.getName(), started(cancel));
        assertFalse(logIn(TEL, "123456").isFinishing());
        assertEquals("This phone number is not registered", ShadowToast.getTextOfLatestToast());
    }
}
