/*
 * Robolectric tests of the settings screen and the screens it leads to, each run against
 * WithBackend's server with the seeded user saved as logged in by logIn before every test. Tests
 * either build an activity directly or follow a click through open, which takes the started intent
 * and builds its target from it. They then check the views alongside the server's records or the
 * stored preferences.
 */
package com.sysalio.indong.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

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

/** The settings' public switch and cache, the about pages and update check, the questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest extends WithBackend {
    /**
     * Application context, used to save and read the logged-in user's preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Maps the server's user JSON into UserInfo and saves it as the current user, so the
        // screens act for userID "1".
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory. listFiles returns
     * null for plain files and missing paths, which ends the recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    /** The activity that a started with this click, built and shown. */
    private static <T extends Activity> T open(Activity a, int id, Class<T> type) {
        // Clicks first and then takes the started intent; the class-name check fails the test
        // before the wrong activity is built.
        a.findViewById(id).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void settingsSwitchThePublicProfileAndClearTheCache() throws Exception {
        File root = new File(StoragePaths.rootDir);
        // Starts from an empty storage root, so the only cache is the file written below.
        delete(root);
        assertTrue(new File(root, "saveImage").mkdirs());
        // 2048 zero bytes count as 2048 / 1024 = 2.00KB of cache.
        Files.write(new File(root, "saveImage/old.jpg").toPath(), new byte[2048]);

        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        CheckBox open = set.findViewById(R.id.cb_sex);
        // This user's profile starts public, so the switch starts checked.
        assertTrue(open.isChecked());
        await(() -> "2.00KB".equals(text(set, R.id.tv_cache_size)));
        open.performClick();
        // Unchecking sends isPublic "0" to the server and also stores "0" under is_public locally.
        await(() -> "0".equals(server.user("13800000001").get("isPublic").getAsString()));
        await(() -> "0".equals(UserPrefs.getString(ctx, "is_public")));
        assertFalse(open.isChecked());

        set.findViewById(R.id.ll_clear_cache).performClick();
        // button1 is the dialog's positive button, which confirms the clearing.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // After clearing, the size reads "0.00KB" and the seeded file is gone.
        await(() -> "0.00KB".equals(text(set, R.id.tv_cache_size)));
        assertFalse(new File(root, "saveImage/old.jpg").exists());
        set.findViewById(R.id.ll_clear_cache).performClick();
        // Clearing with nothing left only shows a toast.
        assertEquals("Nothing to clear", ShadowToast.getTextOfLatestToast());

        UserSetActivity again = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        // A new instance reads the stored "0", so the switch starts unchecked.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_sex)).isChecked());
    }

    @Test
    public void aboutOpensItsPagesAndChecksForUpdates() throws Exception {
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        UserAboutUsActivity about = open(set, R.id.ll_about_us, UserAboutUsActivity.class);
        assertEquals("v1.0", text(about, R.id.tv_aboutus_version));
        // Each pair is a view id and the explainID its page must load.
        int[][] pages = {{R.id.tv_about_us_help_center, 20}, {R.id.layout_about_us_user_agreement, 19},
                {R.id.layout_about_us_privacy_policy, 2}, {R.id.tv_about_us_disclaimer, 21}};
        for (int[] page : pages) {
            WebViewHelperActivity web = open(about, page[0], WebViewHelperActivity.class);
            await(() -> shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() != null);
            // Each page loads the server's base URL plus explainpage with that explainID.
            assertEquals(server.baseUrl() + "explainpage?explainID=" + page[1],
                    shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // the version held is the installed one
        server.find("versions", "category", "1").addProperty("versionName", "1.0");
        // With name "1.0" and number "1", the update check finds nothing newer than "v1.0".
        server.find("versions", "category", "1").addProperty("versionNum", "1");
        about.findViewById(R.id.layout_about_us_version_check_update).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("latest version"));
    }

    @Test
    public void questionnaireSendsThePickedSourceAndRemark() throws Exception {
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        set.findViewById(R.id.ll_questionnaire).performClick();
        Intent intent = shadowOf(set).getNextStartedActivity();
        UserQuestionnaireInvestigationActivity form = Robolectric.buildActivity(UserQuestionnaireInvestigationActivity.class, intent).setup().get();
        form.findViewById(R.id.ll_quiv_type).performClick();
        // The type list is started for a result; its intent is reused to build the list and to
        // deliver the result.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        UserQuestionTypeListActivity types = Robolectric.buildActivity(UserQuestionTypeListActivity.class, pick.intent).setup().get();
        ListView list = types.getPageListView();
        // Waits until the list has at least three entries before picking one.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        // The header count is added, so data row 1 (the second entry) is picked. A null view is
        // accepted here.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertTrue(types.isFinishing());
        // The list's result code and intent are delivered back to the form by hand, as the
        // platform would.
        shadowOf(form).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("App store", text(form, R.id.tv_quiv_type));
        ((EditText) form.findViewById(R.id.et_quiv)).setText("Saw an advert");
        form.findViewById(R.id.tv_quiv_submit).performClick();
        await(form::isFinishing);
        JsonObject record = server.find("examineRecords", "userID", "1");
        // The picked row's id reaches the server as sourceID, and the typed text as otherSources.
        assertEquals("1401", record.get("sourceID").getAsString());
        assertEquals("Saw an advert", record.get("otherSources").getAsString());
        // Submitting also marks the user as having answered, with isExamine "1".
        assertEquals("1", server.user("13800000001").get("isExamine").getAsString());
    }

    @Test
    public void questionnaireWithoutAnAnswerIsRefused() throws Exception {
        // Built without an intent, with neither a type nor a description filled in.
        UserQuestionnaireInvestigationActivity form = Robolectric.buildActivity(UserQuestionnaireInvestigationActivity.class).setup().get();
        form.findViewById(R.id.tv_quiv_submit).performClick();
        assertEquals("Choose a question type or describe the problem", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A refused form stays open and stores no record.
        assertEquals(0, server.array("examineRecords").size());
    }
}
