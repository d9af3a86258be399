/*
 * Drives the training home tab of MainActivity against the backend data in `server`, changing that
 * data before the screen opens to reach each case: a suspended account, an unseen first-login tip,
 * a trial unlock, or a rank that changes on refresh. `openHome` waits until the stage list has
 * rows, so tests can read rows and the rank right after it returns. Pages the home starts are
 * taken from the shadow activity's started intents and built with Robolectric to follow the flow
 * one screen further. Dialogs are reached through ShadowDialog's latest dialog.
 */
package com.sysalio.indong.fragment;

import static com.sysalio.indong.activity.user.RecordTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.user.UserFirsrTestActivity;
import com.sysalio.indong.activity.user.UserNoticeActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.zenvirix.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The training home's account check and refresh, first-login tip, scan, notices, help and the trial unlock. */
@RunWith(RobolectricTestRunner.class)
public class TrainHomeTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
    }

    private void login(String tel, boolean tipSeen) {
        // tipSeen false clears the first-login-tip flag, so the home offers the first test; true
        // stores "1", the value the tip's own button writes.
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user(tel), UserInfo.class));
        PreferenceUtils.saveString(ctx, "has_first_login_tip", tipSeen ? "1" : "");
    }

    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_home).performClick();
        // Both checks are needed, because the list view is not there until the tab's fragment is
        // created and it has no rows until the stages load.
        await(() -> stageList() != null && stageList().getChildCount() > 0);
    }

    private ListView stageList() {
        return main.findViewById(R.id.lv_train_stage);
    }

    private boolean locked(int position) {
        // `position` is a child index among the rows the list has attached, not an adapter
        // position.
        return stageList().getChildAt(position).findViewById(R.id.fl_locked_layout).getVisibility() == View.VISIBLE;
    }

    private static void clickDialogButton(int id) {
        // The assert fails the test if no dialog has been created yet, instead of failing on a
        // null click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so successive calls give
        // successive starts and two calls never return the same intent.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void disabledAccountGetsTheNoticeAndIsLoggedOut() throws Exception {
        // the backend suspends the account: the home shows the notice, and its button logs the user out
        server.find("users", "userID", "1").addProperty("isUse", "1");
        login("13800000001", true);
        openHome();
        // The wait needs the dialog to be showing and to carry this message, not just to exist.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && message().equals("This account has been suspended"));
        assertEquals("This account has been suspended",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button; after pressing it the user must no longer be
        // logged in.
        clickDialogButton(android.R.id.button1);
        assertFalse(UserPrefs.isLoggedIn(ctx));
    }

    @Test
    public void firstLoginTipOffersTheFirstTest() throws Exception {
        login("13800000001", false);
        openHome();
        await(() -> ShadowDialog.getLatestDialog() != null && message().startsWith("Take the first test"));
        assertEquals("Take the first test to get a training plan that suits you.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialogButton(android.R.id.button1);
        // The tip's positive button starts the first-test page and writes "1" to the tip flag.
        assertEquals(UserFirsrTestActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("1", PreferenceUtils.getString(ctx, "has_first_login_tip"));
    }

    @Test
    public void scanHelpAndNoticesOpenTheirPages() throws Exception {
        // There is no login here: the scan, help and notice entries are reached as a guest.
        openHome();
        main.findViewById(R.id.iv_scan_pic).performClick();
        Intent scan = next(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan page finishes during setup under Robolectric; the test only checks that it
        // starts and then closes.
        assertTrue(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get().isFinishing());

        main.findViewById(R.id.ll_help).performClick();
        WebViewHelperActivity help = Robolectric.buildActivity(WebViewHelperActivity.class, next(main)).setup().get();
        WebView web = help.findViewById(R.id.webview);
        // The URL is read only after the WebView has recorded a load.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "explainpage?explainID=4", shadowOf(web).getLastLoadedUrl());

        // The action button of row 0 opens the same explain page as the help entry, with its title
        // and URL passed as extras.
        stageList().getChildAt(0).findViewById(R.id.tv_stage_action).performClick();
        Intent stageHelp = next(main);
        assertEquals("Training rules", stageHelp.getStringExtra("title"));
        assertEquals(server.baseUrl() + "explainpage?explainID=4", stageHelp.getStringExtra("url"));

        // fourteen older notices: sixteen in all, fifteen a page
        for (int i = 10; i < 24; i++) {
            // i runs from 10 to 23, which adds 14 notices. With the 2 the data already holds that
            // makes 16, one more than the 15 on the first page, so the last notice needs a second
            // page.
            JsonObject n = new JsonObject();
            n.addProperty("noticeID", String.valueOf(i));
            n.addProperty("noticeTitle", "Notice " + i);
            n.addProperty("noticeDesc", "Text " + i);
            n.addProperty("addTime", "2024-02-" + i + " 09:00:00");
            server.array("notices").add(n);
        }
        main.findViewById(R.id.ll_notice).performClick();
        UserNoticeActivity notices = Robolectric.buildActivity(UserNoticeActivity.class, next(main)).setup().get();
        // findList skips the stage list and returns the first other ListView, which here is the
        // notice list.
        ListView list = findList((ViewGroup) notices.getWindow().getDecorView());
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // Header views come before the data rows in adapter positions, so `first` is the adapter
        // position of the newest notice.
        int first = list.getHeaderViewsCount();
        // tapping a notice's text copies it
        list.getAdapter().getView(first, null, list).findViewById(R.id.tv_view_notice_list_desc).performClick();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sign up from the home page.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The view, position and id given are all `first`. The newest notice opens a page titled
        // with its name and loads the notice page for id 2.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent page = next(notices);
        assertEquals("Spring training camp opens", page.getStringExtra("title"));
        WebViewHelperActivity shown = Robolectric.buildActivity(WebViewHelperActivity.class, page).setup().get();
        assertEquals(server.baseUrl() + "noticepage?noticeID=2", shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());

        // the oldest notice, on the second page, opens itself
        scrollToEnd(list);
        // A size of 16, more than one page of 15, shows the second page was added to the first
        // instead of replacing it.
        await(() -> notices.getPageDataList().size() == 16);
        // first + 15 is the sixteenth data row, the oldest notice, whose page is for id 10.
        list.performItemClick(list.getAdapter().getView(first + 15, null, list), first + 15, first + 15);
        assertEquals(server.baseUrl() + "noticepage?noticeID=10", next(notices).getStringExtra("url"));
    }

    @Test
    public void trialUnlocksOneLockedStageOnce() throws Exception {
        // This is changed before login, so both the stored user and the backend carry the value.
        server.find("users", "userID", "1").addProperty("promotionStageDay", "0");
        login("13800000001", true);
        openHome();
        assertTrue(locked(1) && locked(2));

        // Tapping locked row 1 writes exactly one unlock to the backend, for stage id "2", and
        // that row's lock overlay then hides.
        stageList().performItemClick(stageList().getChildAt(1), 1, 1);
        await(() -> server.array("trainUnlocks").size() == 1);
        await(() -> !locked(1));
        assertEquals("2", server.find("trainUnlocks", "userID", "1").get("trainStageID").getAsString());

        // the trial is used: the other locked stage is refused
        stageList().performItemClick(stageList().getChildAt(2), 2, 2);
        // The refusal is only a toast: row 2 stays locked and no second unlock is written.
        assertEquals("This training is not unlocked yet", ShadowToast.getTextOfLatestToast());
        assertTrue(locked(2));
        assertEquals(1, server.array("trainUnlocks").size());
    }

    /**
     * Returns the first ListView in depth-first child order whose id is not the stage list's, or
     * null if there is none.
     */
    private static ListView findList(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof ListView && c.getId() != R.id.lv_train_stage) {
                return (ListView) c;
            }
            if (c instanceof ViewGroup && findList((ViewGroup) c) != null) {
                return findList((ViewGroup) c);
            }
        }
        return null;
    }

    @Test
    public void pullToRefreshReloadsTheHome() throws Exception {
        login("13800000001", true);
        openHome();
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_rank_number)).getText().toString());
        // Raising user 2's total exercise duration after the first load is expected to move this
        // user from rank "1" to "2" once the home reloads.
        server.find("users", "userID", "2").addProperty("cumulativeExerciseDuration", "900");
        View v = main.findViewById(R.id.tv_rank_number);
        // The rank label must sit inside a SmartRefreshLayout; the loop climbs its parents until
        // it reaches that layout.
        while (!(v instanceof SmartRefreshLayout)) {
            v = (View) v.getParent();
        }
        // a finger pulls the list down and lets go
        long t = android.os.SystemClock.uptimeMillis();
        // The touch starts at y 10, makes twenty moves in 30 px steps to y 600 with event times
        // rising by the same 30 ms, then lifts at 700 ms, a long enough drag to start the layout's
        // refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        await(() -> {
            // Each poll moves the main looper clock on by 50 ms, so the refresh animation and the
            // reload posted to the looper can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "2".equals(((TextView) main.findViewById(R.id.tv_rank_number)).getText().toString());
        });
    }

    /** The message text of the latest dialog, "" where it has none. */
    private static String message() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
