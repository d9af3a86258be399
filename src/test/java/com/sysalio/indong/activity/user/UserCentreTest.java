/*
 * Robolectric tests that drive the user centre tab of MainActivity, and the screens it opens,
 * against the backend that WithBackend supplies as server. login copies a seeded user record into
 * UserPrefs, and centre then builds MainActivity and switches to the user tab. open and next
 * follow each started intent and record the resulting activity in shown, which is where shows
 * searches for text. The tests compute counts from the server's JSON arrays and compare them with
 * the labels on screen. Edits made through dialogs, pickers and activity results must then appear
 * both on the server record and after a reload.
 */
package com.sysalio.indong.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.activity.merchant.MallOrderActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.utils.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre, editing the profile, level and experience, medals, the therapy page. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends WithBackend {
    /**
     * Every preference, clipboard and content-resolver call in these tests goes through this
     * application context, so the tests and the activities share the same stored state.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Holds the activity that shows(String) searches and whose started intents open and next read.
     * It stays null until centre or next sets it, so those helpers must be called after one of
     * them.
     */
    private Activity shown;

    @Before
    public void setUp() {
        // Runs before each test, so every activity built in a test reads these stored values from
        // the start.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
    }

    /**
     * Does not log in through the server. It stores the server's user record for the phone number
     * as the current user, so any activity built afterwards treats that user as logged in.
     */
    private void login(String tel) {
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user(tel), UserInfo.class));
    }

    /** MainActivity on the user centre tab, once the community switch (explain 48) has arrived. */
    private MainActivity centre() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab click waits until the explain content has arrived, because the centre's listing
        // of the "show" entry depends on that value.
        await(() -> main.getExplainContent() != null);
        main.findViewById(R.id.tv_tab_index_user).performClick();
        // Later calls to open, shows and next work on this activity until another one replaces it.
        shown = main;
        return main;
    }

    /** The user centre of the seeded user Lin, loaded. */
    private MainActivity linsCentre() throws Exception {
        login("13800000001");
        MainActivity main = centre();
        // Lin's nickname appears only once the centre has loaded the profile, so the tests can
        // assert on the loaded data after this wait.
        await(() -> shows("Lin"));
        return main;
    }

    /** Clicks the view in the shown activity and shows the activity that this started. */
    private <T extends Activity> T open(int id, Class<T> type) {
        shown.findViewById(id).performClick();
        return next(type);
    }

    /** Builds the activity the shown one started last (checking its class) and shows it. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(shown).getNextStartedActivity();
        // The class is checked before building, so a wrong target fails here with both class names
        // instead of building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so the extras the shown activity put
        // into it reach the new screen.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shown = a;
        return a;
    }

    private boolean shows(String text) {
        return shows(shown.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree. Text inside a GONE or
        // INVISIBLE container therefore counts as not shown.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only an exact match of the whole text counts, so "Total: 120" does not match a view that
        // reads "120".
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test is part of the loop condition, so a view that is not a group runs
        // zero iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the service-grid entry that reads label. */
    private static void clickService(Activity main, String label) {
        GridView grid = main.findViewById(R.id.gv_service);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            // Each item view comes from the adapter and not from the grid's children, so entries
            // that are not laid out are still found. Every item view is cast to TextView.
            if (label.equals(((TextView) item).getText().toString())) {
                // Clicks the entry the way a tap would: it passes the item and uses its position
                // as the id.
                grid.performItemClick(item, i, i);
                return;
            }
        }
        // The test fails when no entry carries the label.
        throw new AssertionError("no service entry " + label);
    }

    @Test
    public void centreShowsCountsPromptsShortcutsAndCopiesTheId() throws Exception {
        MainActivity main = linsCentre();
        int unread = 0;
        for (JsonElement info : server.array("infos")) {
            // Counts user 1's infos whose isRead is anything other than "1". For example, infos
            // marked "0", "1" and "0" give a badge of 2.
            unread += info.getAsJsonObject().get("userID").getAsString().equals("1") && !"1".equals(info.getAsJsonObject().get("isRead").getAsString()) ? 1 : 0;
        }
        // This keeps a badge of "0" from passing when the seed has no unread infos.
        assertTrue(unread > 0);
        assertEquals(String.valueOf(unread), text(main, R.id.tv_news_badge));
        assertEquals(String.valueOf(server.count("topics", "userID", "1")), text(main, R.id.tv_post_num));
        assertEquals(String.valueOf(server.count("follows", "userID", "1")), text(main, R.id.tv_follow_num));
        assertEquals(String.valueOf(server.count("goodsCollects", "userID", "1")), text(main, R.id.tv_collected_num));
        assertTrue(main.findViewById(R.id.tv_member_renew).isShown() && !main.findViewById(R.id.tv_member_join).isShown());
        // order shortcuts open the order list on their tab
        main.findViewById(R.id.fl_unreceived).performClick();
        // Only the tab extra is checked here. The next click confirms the target class, with the
        // list opening on tab 0.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
        main.findViewById(R.id.ll_orders).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(MallOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("position", -1));
        // a long press copies the account id
        main.findViewById(R.id.tv_id).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // the "show" entry is listed while the community switch does not read the version name
        assertTrue(shows("Showcase"));

        // a member without days is asked to join; the switch set to the version name hides the "show" entry
        login("13800000002");
        // The seeded switch is changed before a new MainActivity is built. That activity fetches
        // the value again, this time equal to the version name.
        server.find("explains", "explainID", "48").addProperty("explainContent", "1.0");
        // This rebuild replaces shown, so the shows calls below search Chen's centre and not
        // Lin's.
        main = centre();
        await(() -> shows("Chen"));
        assertTrue(main.findViewById(R.id.tv_member_join).isShown() && !main.findViewById(R.id.tv_member_renew).isShown());
        assertFalse(shows("Showcase"));
    }

    @Test
    public void guestIsSentToLoginFromTheGridButReadsTheTherapyPage() throws Exception {
        // No login call here, so the centre is built for a guest.
        MainActivity main = centre();
        clickService(main, ctx.getString(R.string.user_center_medal));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Unlike the medal entry, the therapy entry starts the web page even for a guest.
        clickService(main, "Moxibustion");
        WebViewHelperActivity page = next(WebViewHelperActivity.class);
        assertEquals("Moxibustion", page.getIntent().getStringExtra("title"));
        // The page is loaded after the activity is set up, so the test waits until the WebView has
        // a URL.
        await(() -> shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "explainpage?explainID=41",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void profileChangesAvatarNicknameAndBirthdayAndShowsThemAfterReload() throws Exception {
        // trainings as the training screen records them: finished on two days, one left unfinished
        // only these count: the seeded records of user 1 go first
        while (server.find("trainRecords", "userID", "1") != null) {
            server.array("trainRecords").remove(server.find("trainRecords", "userID", "1"));
        }
        // Worked example: finished records fall on 03-01 (twice) and 03-02, and 03-03 is
        // unfinished. That gives 2 distinct finished days, the "2" asserted below.
        String[][] trainings = {{"2024-03-01 08:00:00", "1"}, {"2024-03-01 20:00:00", "1"}, {"2024-03-02 08:00:00", "1"}, {"2024-03-03 08:00:00", "0"}};
        for (String[] t : trainings) {
            JsonObject record = new JsonObject();
            record.addProperty("userID", "1");
            record.addProperty("addTime", t[0]);
            record.addProperty("isFinish", t[1]);
            server.array("trainRecords").add(record);
        }
        linsCentre();
        UserPersonInfoActivity info = open(R.id.iv_male_avatar, UserPersonInfoActivity.class);
        await(() -> "Lin".equals(text(info, R.id.tv_uinfo_nickname)));
        assertEquals("2", text(info, R.id.tv_uiinfo_train_days));

        // avatar: confirm, pick a picture in the gallery, crop it, then it is uploaded and stored
        info.findViewById(R.id.ll_uinfo_head).performClick();
        // button1 is the positive button of the confirmation dialog, and pressing it starts the
        // gallery pick.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.MediaColumns.DISPLAY_NAME, "picked.jpg");
        // Inserting a row gives a real content Uri that can be returned as the picked image.
        Uri picked = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The activity names the crop output file in EXTRA_OUTPUT. The test writes known bytes
        // there before reporting a successful crop.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), "cropped".getBytes());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload happens asynchronously. Once the server record has a head image, its URL is
        // fetched to prove that the uploaded file holds the cropped bytes.
        await(() -> !server.user("13800000001").get("headImg").getAsString().isEmpty());
        String headImg = server.user("13800000001").get("headImg").getAsString();
        try (java.io.InputStream in = new java.net.URL(headImg).openStream()) {
            assertEquals("cropped", new String(in.readAllBytes()));
        }
        await(() -> headImg.equals(UserPrefs.getString(ctx, "head_img")));

        // nickname: the dialog's text is sent
        info.findViewById(R.id.ll_uinfo_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dup_input)).setText(" Lina ");
        dialog.findViewById(R.id.tv_dup_sub).performClick();
        await(() -> "Lina".equals(server.user("13800000001").get("nickName").getAsString()));

        // birthday: the picker's date is sent as yyyy-MM-dd
        info.findViewById(R.id.ll_uinfo_birthday).performClick();
        NumberPicker[] wheels = new NumberPicker[3];
        // Pickers are collected in depth-first tree order, so wheels[0..2] are taken to be year,
        // month and day.
        collectWheels(info.getWindow().getDecorView(), wheels, new int[1]);
        wheels[0].setValue(1990);
        wheels[1].setValue(5);
        wheels[2].setValue(17);
        ((ViewGroup) ((ViewGroup) wheels[0].getParent().getParent()).getChildAt(0)).getChildAt(2).performClick();
        await(() -> "1990-05-17".equals(server.user("13800000001").get("birthday").getAsString()));

        // A fresh activity reads the profile again, which proves the new nickname and birthday
        // came back from the server and not from the edited views.
        UserPersonInfoActivity reloaded = Robolectric.buildActivity(UserPersonInfoActivity.class).setup().get();
        await(() -> "Lina".equals(text(reloaded, R.id.tv_uinfo_nickname)));
        assertEquals("1990-05-17", text(reloaded, R.id.tv_uiinfo_birthday));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        login("13800000001");
        UserPersonInfoActivity info = Robolectric.buildActivity(UserPersonInfoActivity.class).setup().get();
        await(() -> "Lin".equals(text(info, R.id.tv_uinfo_nickname)));
        info.findViewById(R.id.ll_uinfo_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dup_input)).setText("  ");
        dialog.findViewById(R.id.tv_dup_sub).performClick();
        assertEquals("Nickname cannot be empty", ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open and the server keeps the old nickname.
        assertTrue(dialog.isShowing());
        assertEquals("Lin", server.user("13800000001").get("nickName").getAsString());
    }

    @Test
    public void levelShowsExperienceToTheNextLevelAndItsRecords() throws Exception {
        linsCentre();
        UserLevelCenterActivity level = open(R.id.ll_level, UserLevelCenterActivity.class);
        await(() -> "LV.2".equals(text(level, R.id.tv_iulc_level_name)));
        // Worked numbers: Lin has 120 experience and LV.3 starts at 300, so 300 - 120 = 180 is
        // still needed. The bar runs from 0 to 300 and is filled to 120.
        assertEquals("LV.3", text(level, R.id.tv_iulc_next_level_name));
        assertEquals("Experience: 120", text(level, R.id.tv_iulc_have_empirical_value));
        assertEquals("Needed to level up: 180", text(level, R.id.tv_iulc_need_exp));
        int behind = 0;
        for (JsonElement u : server.array("users")) {
            behind += Long.parseLong(u.getAsJsonObject().get("empiricalValue").getAsString()) < 120 ? 1 : 0;
        }
        // The divisor leaves Lin out of the user count. For example, with 5 users and 3 below 120,
        // the label reads 3 * 100.0 / 4 = 75.00%.
        assertEquals(String.format("Ahead of %.2f%% of users", behind * 100.0 / (server.array("users").size() - 1)),
                text(level, R.id.tv_iulc_level_fail_rate));
        ProgressBar bar = level.findViewById(R.id.pb_iulc_level_progress);
        assertEquals(300, bar.getMax());
        assertEquals(120, bar.getProgress());

        UserEmpiricalValueActivity records = open(R.id.tv_iulc_detail, UserEmpiricalValueActivity.class);
        await(() -> shows("Daily sign-in"));
        // The record list must show each source of experience and a total that matches the 120 on
        // the level page.
        assertTrue(shows("Training finished") && shows("Registration") && shows("+15") && shows("Total: 120"));
    }

    @Test
    public void medalsShowWhichTheExperienceHasEarned() throws Exception {
        MainActivity main = linsCentre();
        clickService(main, ctx.getString(R.string.user_center_medal));
        UserMedalActivity medals = next(UserMedalActivity.class);
        // Waits for this medal name before counting, because the list fills in after loading. The
        // count then reads 2 earned.
        await(() -> shows("Pelvic master"));
        assertEquals("Medals earned: 2", text(medals, R.id.tv_iumt_count));
        assertTrue(shows("First steps") && shows("Steady trainer"));
    }

    /**
     * n is a one-element array, so the counter is shared across the recursion. The search does not
     * descend into a NumberPicker's own children. wheels must have room for every picker found.
     */
    private static void collectWheels(View v, NumberPicker[] wheels, int[] n) {
        if (v instanceof NumberPicker) {
            wheels[n[0]++] = (NumberPicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && !(v instanceof NumberPicker) && i < ((ViewGroup) v).getChildCount(); i++) {
            collectWheels(((ViewGroup) v).getChildAt(i), wheels, n);
        }
    }
}
