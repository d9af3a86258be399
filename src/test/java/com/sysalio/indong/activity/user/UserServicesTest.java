/*
 * Robolectric tests that drive the user-centre services through the screens the app opens them
 * from, against the `server` object inherited from WithBackend. Each test seeds the server's JSON
 * collections, opens MainActivity, follows a click to the activity it starts, builds that activity
 * from the same intent, and then checks both what is on screen and what the server recorded. setUp
 * stores the privacy consent flag, a sex value and a logged-in user before every test. userCentre
 * and signInCalendar both reassign the shared `main` field, and tapService reads it, so tapService
 * works only after one of them has run.
 */
package com.sysalio.indong.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.model.UserServiceInfo;
import com.zenvirix.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coin history, invitations, daily sign-in, health reminders and the offline event, opened from where the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class UserServicesTest extends WithBackend {
    /**
     * Application context, used only by setUp to write preferences before any activity is built.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        // The consent value "1" is the same value SplashTest expects after a user accepts, so the
        // app starts as for a user who has already agreed.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
        // The server's JSON for this login name is mapped by Gson into UserInfo and saved as the
        // current user; the tests later look this user up on the server as userID "1".
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
    }

    /** Opens the user centre tab and waits for the user's data. */
    private void userCentre() throws Exception {
        // setup() runs create, start and resume, so the tab views exist before the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_user).performClick();
        // The user's name appearing is the sign that the centre's data has arrived; later helpers
        // rely on the service grid being filled by then.
        await(() -> shows(main, "Lin"));
    }

    /** Taps the user centre's service grid entry that has this icon. */
    private void tapService(int icon) {
        GridView grid = main.findViewById(R.id.gv_service);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Entries are matched by comparing the item's service id with a drawable resource id,
            // so the grid's items carry their icon id as the service id.
            if (((UserServiceInfo) grid.getAdapter().getItem(i)).getServiceId() == icon) {
                // getChildAt counts laid-out children from the first visible one, so index i
                // matches adapter position i only while the grid is scrolled to its top.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // Reached when no entry carries this icon, so a missing service fails the test instead of
        // silently doing nothing.
        throw new AssertionError("no such entry");
    }

    /** Builds the activity that a started last. */
    private static <T extends Activity> T next(Activity a, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start. If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands its extras to the new activity, just as a real
        // start would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the view of the fragment the adapter gives for position i. It can be null before
     * that fragment is created, and shows(View) treats null as not shown, so awaits keep polling.
     */
    private static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** True when a shown view under root (none when root is null) has this text. */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        if (root == null) {
            return false;
        }
        // findViewsWithText matches on contained text, ignoring case, so "+400" is found inside a
        // longer label.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Only shown views count, so text that is laid out in a hidden or gone view does not
            // satisfy a check.
            if (v.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one coin record for userID. The balance is fixed at "350" and changeType at "1", the
     * title also serves as the description, and the id comes from server.nextId for this
     * collection.
     */
    private void coinLog(String userID, String fees, String isIncome, String title, String addTime) {
        JsonObject log = new JsonObject();
        log.addProperty("logID", String.valueOf(server.nextId("coinRecords", "logID")));
        log.addProperty("userID", userID);
        log.addProperty("accountChangeFees", fees);
        log.addProperty("accountBalance", "350");
        log.addProperty("isIncome", isIncome);
        log.addProperty("changeType", "1");
        log.addProperty("logTitle", title);
        log.addProperty("logDesc", title);
        log.addProperty("addTime", addTime);
        server.array("coinRecords").add(log);
    }

    @Test
    public void coinBalanceAndHistoryShowTheRecordedChangesPerTab() throws Exception {
        // 350 is the net of the two records below for user 1: +400 and then -50.
        server.find("users", "userID", "1").addProperty("inCoin", "350");
        coinLog("1", "400", "1", "Recharge", "2026-01-02 10:00:00");
        coinLog("1", "-50", "0", "Mall order", "2026-01-03 10:00:00");
        // A record for another user, which must never appear in user 1's history.
        coinLog("2", "999", "1", "Someone else", "2026-01-03 10:00:00");
        userCentre();
        main.findViewById(R.id.ll_income).performClick();
        UserInMoneyActivity money = next(main, UserInMoneyActivity.class);
        // Checked without waiting, so the balance is expected on screen as soon as setup returns.
        assertEquals("350", ((TextView) money.findViewById(R.id.tv_iumh_money)).getText().toString());
        ViewPager pager = money.findViewById(R.id.vp_iumh_pager);
        await(() -> shows(page(pager, 0), "Recharge") && shows(page(pager, 0), "Mall order"));
        // The sign is shown as stored: the income record as "+400" and the spending record as
        // "-50".
        assertTrue(shows(page(pager, 0), "+400") && shows(page(pager, 0), "-50"));
        assertFalse(shows(page(pager, 0), "Someone else"));
        // the income and spent tabs
        await(() -> shows(page(pager, 1), "Recharge") && shows(page(pager, 2), "Mall order"));
        // Pages 1 and 2 split the records by isIncome: "1" appears only on the income page and "0"
        // only on the spent page.
        assertFalse(shows(page(pager, 1), "Mall order") || shows(page(pager, 2), "Recharge"));
        RadioGroup tabs = money.findViewById(R.id.rg_iumh_group);
        // Checking the third radio button must move the pager to index 2.
        tabs.check(tabs.getChildAt(2).getId());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void invitationsListInviteesAndThePosterIsSavedAndShared() throws Exception {
        // An experience record whose sourceUserID is the invited user's id. The single quotes and
        // unquoted keys parse because JsonParser.parseString reads leniently.
        server.array("expRecords").add(JsonParser.parseString("{recordID: '1700', userID: '1', changeExp: '20', sourceUserID: '1700'}"));
        userCentre();
        tapService(R.drawable.icon_mine_invitation);
        UserInvitationActivity invitation = next(main, UserInvitationActivity.class);
        await(() -> shows(invitation, "Zhou"));
        // One invitee, and nothing earned from invitations yet.
        assertTrue(shows(invitation, "Invited: 1") && shows(invitation, "Earned: 0"));
        // The invitee's row shows a time, the change of 20 from the record seeded above, and a
        // non-member status.
        assertTrue(shows(invitation, "2026-01-05 09:00:00") && shows(invitation, "20") && shows(invitation, "Not a member"));

        invitation.findViewById(R.id.tv_iiis_share).performClick();
        UserShareActivity share = next(invitation, UserShareActivity.class);
        await(() -> shows(share, "ID: 100001"));
        assertTrue(shows(share, "Lin"));
        share.findViewById(R.id.tv_save_share_img).performClick();
        // The toast is the share_save_image_success format filled with the save folder's path.
        assertEquals(String.format(share.getString(R.string.share_save_image_success), StoragePaths.saveImageDir),
                ShadowToast.getTextOfLatestToast());
        // Only .jpg files in the save folder count, and a non-empty file shows the image was
        // actually written.
        File[] saved = new File(StoragePaths.saveImageDir).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertTrue(saved.length > 0 && saved[0].length() > 0);

        share.findViewById(R.id.tv_share).performClick();
        // The latest popup window holds the share targets; its first child is clicked.
        ViewGroup targets = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        targets.getChildAt(0).performClick();
        // Under Robolectric the share is expected to end with the cancel toast.
        await(() -> share.getString(R.string.share_cancel).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the sign-in calendar from the training home's tile and waits for the user's counts. */
    private UserSignUpActivity signInCalendar() throws Exception {
        // A fresh MainActivity on its default tab. The sign-in tile is looked up on that tab and
        // may appear only after loading, hence the wait before clicking.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.ll_sign_up) != null);
        main.findViewById(R.id.ll_sign_up).performClick();
        UserSignUpActivity sign = next(main, UserSignUpActivity.class);
        // The experience label appearing means the user's counts have loaded.
        await(() -> shows(sign, "Experience: "));
        return sign;
    }

    /** The mark on today's cell of the calendar. */
    private static int todayMark(UserSignUpActivity sign) {
        ArrayList<View> cells = new ArrayList<>();
        // Today's cell is found by the no_month_day string and the first match is used. Its parent
        // holds iv_finsh, whose visibility is the mark.
        sign.findViewById(R.id.calendar_view).findViewsWithText(cells, sign.getString(R.string.no_month_day), View.FIND_VIEWS_WITH_TEXT);
        return ((View) cells.get(0).getParent()).findViewById(R.id.iv_finsh).getVisibility();
    }

    @Test
    public void signingInMarksTheDayAwardsExperienceAndSharesTheApp() throws Exception {
        UserSignUpActivity sign = signInCalendar();
        // Starting state: 120 experience and no sign-in days.
        assertTrue(shows(sign, "Experience: 120") && shows(sign, "Signed in 0 days"));
        assertEquals(View.GONE, todayMark(sign));
        sign.findViewById(R.id.tv_sign_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_money) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // Signing in awards 5, so the counts below become 120 + 5 = 125 experience and 1 day.
        assertEquals("+5 experience", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(shows(sign, "Experience: 125") && shows(sign, "Signed in 1 days"));
        assertEquals(View.VISIBLE, todayMark(sign));
        // The button is disabled once today is signed.
        assertFalse(sign.findViewById(R.id.tv_sign_button).isEnabled());
        // The same server JsonObject is checked again at the end, so it reflects the server's
        // later updates.
        JsonObject user = server.find("users", "userID", "1");
        assertEquals("125", user.get("empiricalValue").getAsString());
        // The last expRecords entry is the one this sign-in added.
        JsonObject exp = server.array("expRecords").get(server.array("expRecords").size() - 1).getAsJsonObject();
        assertEquals("5", exp.get("changeExp").getAsString());
        assertEquals("1", exp.get("userID").getAsString());

        // closing the award shares the app
        done.findViewById(R.id.tv_sign_close_pop).performClick();
        // The share targets are expected in a popup only after the award dialog has closed.
        await(() -> !done.isShowing());
        PopupWindow targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(targets.isShowing());
        ((ViewGroup) targets.getContentView()).getChildAt(1).performClick();
        // Clicking the second target dismisses the popup.
        assertFalse(targets.isShowing());

        // a second sign-in on the same day is refused: nothing more is awarded
        sign.findViewById(R.id.tv_sign_button).performClick();
        // The calendar is reopened so the counts are read back from the server rather than from
        // the first screen's state.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        UserSignUpActivity again = signInCalendar();
        assertTrue(shows(again, "Experience: 125") && shows(again, "Signed in 1 days"));
        assertEquals(View.VISIBLE, todayMark(again));
        assertFalse(again.findViewById(R.id.tv_sign_button).isEnabled());
        // Two clicks on the same day leave exactly one sign-in record.
        assertEquals(1, server.array("userSigns").size());
        assertEquals("125", user.get("empiricalValue").getAsString());
    }

    /** Turns the wheels of the picker panel shown over a to these rows and confirms. */
    private static void pick(Activity a, int... rows) {
        // Collects every NumberPicker under the decor view, in depth-first order, and sets wheel i
        // to rows[i]. rows may be shorter than the wheel list, as with the single interval wheel.
        ArrayList<View> wheels = new ArrayList<>();
        collect(a.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) wheels.get(i)).setValue(rows[i]);
        }
        // The first wheel's grandparent is taken as the panel. Its first child is the header row,
        // whose third child is clicked to confirm.
        ViewGroup panel = (ViewGroup) wheels.get(0).getParent().getParent();
        ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Depth-first, parent before children. The loop condition rechecks instanceof, so leaf views
     * simply skip the loop.
     */
    private static void collect(View v, Class<?> type, ArrayList<View> found) {
        if (type.isInstance(v)) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    private UserHealthManagerSetActivity healthReminders() throws Exception {
        userCentre();
        tapService(R.drawable.icon_mine_health);
        UserHealthManagerSetActivity health = next(main, UserHealthManagerSetActivity.class);
        // The sleep time showing "22:30" marks the end of loading the settings from the server.
        await(() -> "22:30".equals(((TextView) health.findViewById(R.id.tv_sleep_time)).getText().toString()));
        return health;
    }

    @Test
    public void healthRemindersKeepTheSwitchesAndTimesChosen() throws Exception {
        UserHealthManagerSetActivity health = healthReminders();
        // The training-reminder block stays hidden until its switch is turned on.
        assertEquals(View.GONE, health.findViewById(R.id.ll_train_remind).getVisibility());
        health.findViewById(R.id.tv_train_remind_switch).performClick();
        assertEquals(View.VISIBLE, health.findViewById(R.id.ll_train_remind).getVisibility());
        // User 1's butlerSets record. Each change reaches it asynchronously, hence the polling on
        // its fields.
        JsonObject set = server.find("butlerSets", "userID", "1");
        await(() -> "1".equals(set.get("isOpenTrainRemind").getAsString()));
        health.findViewById(R.id.ll_morning_remind).performClick();
        // Rows 6 and 45 on the two wheels are stored as "06:45", with the hour zero-padded.
        pick(health, 6, 45);
        await(() -> "06:45".equals(set.get("morningRemindTime").getAsString()));
        health.findViewById(R.id.tv_drink_switch).performClick();
        await(() -> "1".equals(set.get("isOpenDrink").getAsString()));
        health.findViewById(R.id.ll_drink_time).performClick();
        // Setting the interval wheel to 3 stores "4", so the saved interval differs from the raw
        // wheel value by one.
        pick(health, 3);
        await(() -> "4".equals(set.get("drinkSpaceTime").getAsString()));

        // Reopening reads everything back from the server, which proves the choices were saved
        // rather than only shown.
        UserHealthManagerSetActivity again = healthReminders();
        assertEquals("06:45", ((TextView) again.findViewById(R.id.tv_morning_remind_time)).getText().toString());
        assertEquals("4", ((TextView) again.findViewById(R.id.tv_drink_time)).getText().toString());
        assertTrue(again.findViewById(R.id.tv_train_remind_switch).isSelected() && again.findViewById(R.id.tv_drink_switch).isSelected());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_train_remind).getVisibility());
        // The sleep switch was never touched, so it stays off and its block stays hidden.
        assertFalse(again.findViewById(R.id.tv_sleep_switch).isSelected());
        assertEquals(View.GONE, again.findViewById(R.id.ll_sleep).getVisibility());
    }

    private UserInActivity event() throws Exception {
        userCentre();
        tapService(R.drawable.icon_mine_scripture);
        UserInActivity event = next(main, UserInActivity.class);
        // The event's title appearing means its details have loaded.
        await(() -> shows(event, "Spring training camp"));
        return event;
    }

    @Test
    public void eventIsJoinedAndWechatOrAlipayLeaveItUnpaid() throws Exception {
        UserInActivity event = event();
        // Nobody has signed up yet, and the join price is 99.00.
        assertTrue(shows(event, "Signed up: 0") && shows(event, "Join for ¥99.00"));
        event.findViewById(R.id.tv_join_up).performClick();
        // The join record is read only after the pay screen has been started, because it is
        // created before that start.
        await(() -> shadowOf(event).peekNextStartedActivity() != null);
        JsonObject join = server.find("activityJoins", "userID", "1");
        // Joining creates the record unpaid, with payState "0".
        assertEquals("0", join.get("payState").getAsString());
        UserActivityPayActivity pay = next(event, UserActivityPayActivity.class);
        // The pay screen receives the join's order number under the "orderSn" extra.
        assertEquals(join.get("orderSN").getAsString(), pay.getIntent().getStringExtra("orderSn"));
        assertTrue(shows(pay, "¥99.00"));

        pay.findViewById(R.id.tv_activity_pay).performClick();
        // Paying before any method is chosen only raises a toast.
        assertEquals(pay.getString(R.string.user_please_choose_payment_method), ShadowToast.getTextOfLatestToast());
        for (int option : new int[]{R.id.tv_activity_wechat, R.id.tv_activity_alipay}) {
            // Reset so the wait below matches this round's toast, not the one left from the
            // previous method.
            ShadowToast.reset();
            pay.findViewById(option).performClick();
            pay.findViewById(R.id.tv_activity_pay).performClick();
            // Under Robolectric each payment method ends with the cancel toast.
            await(() -> pay.getString(R.string.user_payment_cancel).equals(ShadowToast.getTextOfLatestToast()));
        }
        // After both cancelled payments, the screen stays open, the join is still unpaid and no
        // second join exists.
        assertFalse(pay.isFinishing());
        assertEquals("0", join.get("payState").getAsString());
        assertEquals(1, server.array("activityJoins").size());
    }

    @Test
    public void eventRefusesJoiningOnceSignUpIsOver() throws Exception {
        // Sets a sign-up end time that the screen treats as passed, as the closed toast below
        // shows.
        server.find("activities", "activityID", "1700").addProperty("signUpEndTime", "2026-01-02 00:00:00");
        UserInActivity event = event();
        event.findViewById(R.id.tv_join_up).performClick();
        await(() -> "Sign-up for this event is closed".equals(ShadowToast.getTextOfLatestToast()));
        // A refused join starts no pay screen and stores no join record.
        assertEquals(null, shadowOf(event).getNextStartedActivity());
        assertEquals(0, server.array("activityJoins").size());
    }
}
