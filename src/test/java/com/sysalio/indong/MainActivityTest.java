/*
 * Robolectric tests that start MainActivity against the backend that WithBackend starts for each
 * test. They check which fragment each bottom tab shows, the tab labels and icons, and the
 * two-step back press. They also check how backend data, explain 48 and the offered version, hides
 * a tab and brings up the update dialog.
 */
package com.sysalio.indong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.sysalio.indong.fragment.HomeFragment;
import com.sysalio.indong.fragment.ServiceTabFragment;
import com.sysalio.indong.fragment.UserCenterFragment;
import com.sysalio.indong.fragment.community.CommunityHomeHeaderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, the community switch (explain 48), double back to quit, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithBackend {
    /**
     * Reads the label's top compound drawable (index 1 of left, top, right, bottom) and returns
     * the resource id Robolectric recorded when that drawable was loaded.
     */
    private static int icon(MainActivity main, int label) {
        return shadowOf(((TextView) main.findViewById(label)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchAndBackTwiceQuits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the explain load, so the tab visibility check below runs after it has arrived.
        await(() -> main.getExplainContent() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tab_index_mall).getVisibility());
        // Tab fragments are looked up by the tab view's id written as a string.
        Fragment previous = main.getSupportFragmentManager().findFragmentByTag("" + R.id.tv_tab_index_home);
        assertTrue(previous instanceof HomeFragment && previous.isVisible());
        int[] tabs = {R.id.tv_tab_index_service, R.id.tv_tab_index_mall, R.id.tv_tab_index_user, R.id.tv_tab_index_home};
        Class<?>[] pages = {ServiceTabFragment.class, CommunityHomeHeaderFragment.class, UserCenterFragment.class, HomeFragment.class};
        // Clicks service, mall, user and then home again; each click must show its own fragment
        // and hide the one shown before.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("" + tabs[i]);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isVisible() && previous.isHidden());
            previous = page;
            if (i == 0) {
                assertEquals("Mall", ((TextView) main.findViewById(R.id.act_main_service_text)).getText().toString());
                assertEquals(R.mipmap.tab_index_service, icon(main, R.id.act_main_service_text));
                assertEquals(R.mipmap.tab_index_normal, icon(main, R.id.act_main_home_text));
            }
        }
        // Back on the home tab, its icon has changed from tab_index_normal to tab_index_train.
        assertEquals(R.mipmap.tab_index_train, icon(main, R.id.act_main_home_text));

        // The first back press only warns with a toast, and the second, sent straight after,
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void communityHiddenByExplain48AndNewerVersionOffered() throws Exception {
        // Giving explain 48 the content "Indong" and the backend version the number 2 makes the
        // app hide the community (mall) tab and open the update dialog.
        server.find("explains", "explainID", "48").addProperty("explainContent", "Indong");
        JsonObject held = server.find("versions", "category", "1");
        held.addProperty("versionNum", "2");
        held.addProperty("versionName", "1.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("update_app_dialog") != null);
        assertEquals("Indong", main.getExplainContent());
        assertEquals(View.GONE, main.findViewById(R.id.tv_tab_index_mall).getVisibility());
    }
}
