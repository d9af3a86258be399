/*
 * Robolectric tests of MainActivity's version check against the test backend. The helpers log in
 * through UserApi, make the backend offer a newer version and wait for the update dialog. The
 * tests cover the version call failing with an expired token (renewal, or the re-login prompt) and
 * the update download through a bound DownloadService up to the install intent. They also check
 * that a forced update cannot be closed, and start the app with Bugly's own crash reporting
 * pointed at a port nothing listens on.
 */
package com.sysalio.indong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.sysalio.indong.activity.user.UserAboutUsActivity;
import com.sysalio.indong.api.UserApi;
import com.sysalio.indong.base.DiaLogActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Token renewal after a 401, the app update dialog, its download and the installer's file URI. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest extends WithBackend {
    /**
     * Phone number of the seeded user; the backend's user and expireToken calls are keyed on it.
     */
    private static final String TEL = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in with the seeded password; stores the user as LoginActivity does when asked to. */
    private UserInfo login(boolean store) throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // Both callbacks arrive asynchronously; a failed login leaves the reference null, and the
        // await below then times out.
        UserApi.login(TEL, "123456", "1", "", (call, response) -> user.set((UserInfo) response.object), (call, t) -> { });
        await(() -> user.get() != null);
        if (store) {
            UserPrefs.saveUserInfo(app, user.get());
        }
        return user.get();
    }

    /** The backend offers version 1.1 (number 2) with this log. */
    private void offerNewerVersion(String mustUpdate) {
        JsonObject held = server.find("versions", "category", "1");
        held.addProperty("versionNum", "2");
        held.addProperty("versionName", "1.1");
        // With "1" the dialog becomes a forced update whose close row is hidden; with "0" the
        // close row shows.
        held.addProperty("isMustUpdate", mustUpdate);
        held.addProperty("updateContent", "Faster training pages.");
    }

    private static DialogFragment updateDialog(MainActivity main) throws Exception {
        // The update dialog is a fragment added under the tag "update_app_dialog" once the version
        // check has answered.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("update_app_dialog") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update_app_dialog");
    }

    @Test
    public void expiredTokenIsRenewedAndTheCallRetried() throws Exception {
        String oldToken = login(true).getAccessToken();
        offerNewerVersion("0");
        // The backend answers this user's next checksoftversion call as expired, so MainActivity's
        // start-up version check is the call that must be renewed and retried.
        server.expireToken("checksoftversion", TEL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog can only appear if the retried check succeeded after renewal.
        updateDialog(main);
        JsonObject user = server.user(TEL);
        // The renewed tokens must both differ from the old ones on the backend and be written back
        // to preferences.
        assertNotEquals(oldToken, user.get("accessToken").getAsString());
        assertEquals(user.get("accessToken").getAsString(), UserPrefs.getString(app, "access_token"));
        assertEquals(user.get("refreshToken").getAsString(), UserPrefs.getString(app, "refresh_token"));
    }

    @Test
    public void failedRenewalOpensTheReLoginDialog() throws Exception {
        login(true);
        login(false); // logged in again elsewhere: the stored refresh token is no longer the user's
        offerNewerVersion("0");
        server.expireToken("checksoftversion", TEL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until some activity start is recorded; the first one must be the re-login dialog
        // activity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DiaLogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Login expired, please log in again", started.getStringExtra("msg"));
        // Because the renewal failed, the version call never succeeds and no update dialog is
        // added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update_app_dialog"));
    }

    @Test
    public void newerVersionDownloadsWithProgressAndTheInstallerGetsItsFileUri() throws Exception {
        offerNewerVersion("0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service is built by hand and its binder registered for bindService, so the update
        // library's bind to DownloadService is answered by this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment dialog = updateDialog(main);
        View shown = dialog.getDialog().getWindow().getDecorView();
        assertEquals("Faster training pages.", ((TextView) shown.findViewById(com.vector.update_app.R.id.tv_update_info)).getText().toString());
        // The close row is visible because this update is optional.
        assertEquals(View.VISIBLE, shown.findViewById(com.vector.update_app.R.id.ll_close).getVisibility());

        shown.findViewById(com.vector.update_app.R.id.btn_ok).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The download has finished: the progress bar reads 100 and the dialog is being removed or
        // is already gone.
        assertEquals(100, ((NumberProgressBar) shown.findViewById(com.vector.update_app.R.id.npb)).getProgress());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.sysalio.indong.fileprovider", install.getData().getAuthority());
        // Querying the FileProvider URI shows which file it serves: appdownload.apk in the cache
        // dir, 65536 bytes long.
        try (Cursor served = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals("appdownload.apk", served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(65536, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
        byte[] apk = Files.readAllBytes(new File(app.getCacheDir(), "appdownload.apk").toPath());
        // The saved file begins with the line for version 1.1, number 2, that the backend serves
        // for the offered version.
        assertTrue(new String(apk, StandardCharsets.UTF_8).startsWith("indong 1.1 (2)\n"));
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndNoNewerOneIsTheLatest() throws Exception {
        offerNewerVersion("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment dialog = updateDialog(main);
        View shown = dialog.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, shown.findViewById(com.vector.update_app.R.id.ll_close).getVisibility());
        // A forced update swallows back: the dialog stays open, and the test finds a home-category
        // intent started instead.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // With the offered version name set back to 1.0 while the number is still 2, the about
        // screen's manual check reports no newer version.
        server.find("versions", "category", "1").addProperty("versionName", "1.0");
        UserAboutUsActivity about = Robolectric.buildActivity(UserAboutUsActivity.class).setup().get();
        about.findViewById(R.id.layout_about_us_version_check_update).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This is already the latest version", ShadowToast.getTextOfLatestToast());
    }

    /** Takes ShadowCrashReport's place for one run: Bugly's own initCrashReport is left in force. */
    @Implements(CrashReport.class)
    public static class BuglyItself {
    }

    @Test
    @Config(shadows = BuglyItself.class)
    public void crashReportingStartsAndTheAppGoesOnWithoutItsHost() throws Exception {
        int closed;
        // Binding to port 0 picks a free port, and closing the socket at once leaves a port
        // nothing listens on, so crash uploads cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        CrashReport.setServerUrl("http://127.0.0.1:" + closed + "/rqd/async");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // CrashReport was really initialised, since it reports an app id.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        // The app still loads its explain data and shows the home tab even though the reporting
        // host cannot be reached.
        await(() -> main.getExplainContent() != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("" + R.id.tv_tab_index_home).isVisible());
    }
}
