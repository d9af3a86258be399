/*
 * Robolectric tests of SplashActivity's privacy-consent dialog. splash() builds the activity and
 * gives it window focus, openLink follows the dialog text's clickable spans into
 * WebViewHelperActivity and reads the page that was loaded, and nextScreen advances the main
 * looper to see which activity the splash starts. Accepting must store "1" under
 * is_agree_privacy_protect and lead on, while declining finishes the splash with no next screen.
 */
package com.sysalio.indong.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.ChooseSexActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.WithBackend;
import com.zenvirix.utils.PreferenceUtils;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash asks for privacy consent, its links open the backend's pages, and accepting is remembered. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends WithBackend {
    private SplashActivity splash() {
        // windowFocusChanged(true) is delivered after setup, before the dialog is looked up.
        return Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
    }

    private String nextScreen(SplashActivity splash) {
        // Advances the main looper by three seconds so a delayed start can run; the result is null
        // when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks the consent text's link number i and opens the page it starts; returns the page the web view loads. */
    private String openLink(SplashActivity splash, TextView content, int i) throws Exception {
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[i].onClick(content);
        // The span's click starts the web page activity; its intent is taken from the splash's
        // queue.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        WebViewHelperActivity page = Robolectric.buildActivity(WebViewHelperActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page's top-bar title must equal the "title" extra it was started with.
        assertEquals(intent.getStringExtra("title"), page.topViewManager().titleTextView().getText().toString());
        // Fetches the loaded URL's content; the "\\A" delimiter makes the whole stream a single
        // token.
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void linksOpenPagesAndAcceptingIsRemembered() throws Exception {
        SplashActivity splash = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        // Span 0 leads to the privacy policy and span 1 to the user agreement.
        assertTrue(openLink(splash, content, 0).contains("<h3>Privacy policy</h3>"));
        assertTrue(openLink(splash, content, 1).contains("<h3>User agreement</h3>"));

        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming stores "1" and leads to sex selection, since no sex is stored yet.
        assertEquals("1", PreferenceUtils.getString(splash, "is_agree_privacy_protect"));
        assertEquals(ChooseSexActivity.class.getName(), nextScreen(splash));

        // With a sex stored and consent already given, the next launch goes straight to
        // MainActivity.
        UserPrefs.saveSex(splash, "0");
        SplashActivity again = splash();
        // Shown dialogs build up during a test, so a count of 1 means the second splash showed no
        // dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void decliningKeepsUserOut() {
        SplashActivity splash = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Declining finishes the splash, starts nothing, and leaves the consent key without the
        // "1" that accepting writes.
        assertTrue(splash.isFinishing());
        assertNull(nextScreen(splash));
        assertEquals("", PreferenceUtils.getString(splash, "is_agree_privacy_protect"));
    }
}
