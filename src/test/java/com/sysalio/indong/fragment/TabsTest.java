/*
 * Opens MainActivity on each bottom tab, first as a guest and then after storing a user from the
 * backend data in `server`, and checks what each tab's first screen shows or saves. Each test
 * repeats that pair: `open` builds a fresh activity, `await` waits until a condition holds, and
 * the view helpers search the live view tree. setUp marks the privacy terms as agreed and stores a
 * user sex of "0" before any activity starts. `login` only writes preferences, so it must come
 * before the next `open` to take effect.
 */
package com.sysalio.indong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.user.UserAboutUsActivity;
import com.sysalio.indong.activity.user.UserCheckTestActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.WithBackend;
import com.zenvirix.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each tab's first screen shows what the backend stand-in holds, for a guest and for a user. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
    }

    /** Opens MainActivity (as the guest or the user stored) and clicks the tab. */
    private void open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
    }

    private void login(String tel) {
        // Parses the user JSON that the backend data holds for that number into a UserInfo and
        // saves it as the logged-in user; no screen changes until the next `open`.
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user(tel), UserInfo.class));
    }

    private boolean shows(String text) {
        return shows(main.getWindow().getDecorView(), text);
    }

    private boolean shown(int id) {
        View v = main.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * Depth-first search for a TextView whose whole text equals `text`. A view that is not VISIBLE
     * ends its branch, so text inside an invisible or gone container never counts.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs no iterations and
        // is never cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts stage rows whose lock overlay is VISIBLE; only rows currently attached to the
     * ListView are counted.
     */
    private int shownLocks() {
        int n = 0;
        ViewGroup list = main.findViewById(R.id.lv_train_stage);
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(R.id.fl_locked_layout).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeShowsStagesNoticesVideosAndDuration() throws Exception {
        open(R.id.tv_tab_index_home);
        await(() -> shows("Basic stage"));
        assertTrue(shows("Strengthening stage") && shows("Self test") && shows("Help centre"));
        assertTrue(shows("Spring training camp opens") && shows("Breathing basics"));
        // With user_sex "0" from setUp, the guest's video list has this entry and not the one
        // asserted absent below.
        assertTrue(shows("Posture for men"));
        assertFalse(shows("Recovery after birth"));
        assertTrue(shows("0 sec"));
        assertEquals(2, shownLocks());

        // After login the same tab is rebuilt: the user's data gives "2.5 min", rank "1" and one
        // locked stage, one fewer than the guest's two.
        login("13800000001");
        open(R.id.tv_tab_index_home);
        await(() -> shows("2.5 min"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_rank_number)).getText().toString());
        assertEquals(1, shownLocks());
    }

    @Test
    public void mallShowsClassesRecommendedGoodsAndCartBadge() throws Exception {
        // Waits for both a goods name and a class name, so the goods and the classes have both
        // loaded before anything is asserted.
        open(R.id.tv_tab_index_service);
        await(() -> shows("Kegel trainer") && shows("Books"));
        assertTrue(shows("Pelvic care gel") && shows("Training aids"));
        // "Training guide book" is in the backend goods but is not among the goods this screen
        // shows.
        assertFalse(shows("Training guide book"));
        assertFalse(shown(R.id.tv_service_cart_badge));

        login("13800000001");
        open(R.id.tv_tab_index_service);
        await(() -> shown(R.id.tv_service_cart_badge));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_service_cart_badge)).getText().toString());
    }

    @Test
    public void communityShowsShownAdvertsAndStoresPermissions() throws Exception {
        open(R.id.tv_tab_index_mall);
        // The "isFirst" flag marks that this tab's load has finished: a guest gets "1" and the
        // user gets "0", so each wait looks for its own value rather than for a view.
        await(() -> "1".equals(UserPrefs.getString(ctx, "isFirst")));
        // The banner's first child is its ViewPager; a count of 1 means only one advert went into
        // it.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_mri_fragment)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        assertEquals("0", UserPrefs.getString(ctx, "isMemberPush"));

        login("13800000001");
        open(R.id.tv_tab_index_mall);
        // For the user the load also stores the permission flags asserted below; isMemberPush
        // changes from the guest's "0" to "1".
        await(() -> "0".equals(UserPrefs.getString(ctx, "isFirst")));
        assertEquals("1", UserPrefs.getString(ctx, "isMemberPush"));
        assertEquals("1", UserPrefs.getString(ctx, "offReplaceMinEmpirical"));
        assertEquals("0", UserPrefs.getString(ctx, "isOfficePublish"));
    }

    @Test
    public void userCentreShowsLoginForGuestAndCountsForUser() throws Exception {
        open(R.id.tv_tab_index_user);
        // A guest screen has no text that changes on load, so there is nothing to wait for. The
        // one-element array counts polls, because a lambda cannot change a plain local; the
        // condition becomes true on the 26th call, which lets pending work run for 25 rounds
        // first.
        int[] polls = {0};
        await(() -> ++polls[0] > 25);
        assertTrue(shows("LV.0") && shown(R.id.tv_login));
        assertFalse(shown(R.id.tv_nickname));

        login("13800000001");
        open(R.id.tv_tab_index_user);
        // Waits for the user's nickname, then checks the id, level and order counters. Income
        // reads "0", while the uncommented counter is not shown at all.
        await(() -> shows("Lin"));
        assertTrue(shows("ID: 100001") && shows("LV.2"));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_income)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unpaid)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unreceived)).getText().toString());
        assertFalse(shown(R.id.tv_uncommented));
        assertTrue(shown(R.id.tv_member_renew));
    }

    /** Entries that a guest with no counts taps are laid out with a height. */
    @Test
    public void entriesAGuestTapsHaveAHeight() throws Exception {
        // A height above zero means the entry was laid out with a size a tap can reach; this check
        // needs no login and no counts.
        open(R.id.tv_tab_index_user);
        await(() -> shows("LV.0"));
        assertTrue(main.findViewById(R.id.fl_news).getHeight() > 0);

        open(R.id.tv_tab_index_home);
        await(() -> shows("Breathing basics"));
        assertTrue(main.findViewById(R.id.rl_video_container).getHeight() > 0);

        // These two pages are built on their own, outside MainActivity, and are checked without
        // any wait.
        View check = Robolectric.buildActivity(UserCheckTestActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(check.findViewById(R.id.layout_before_train_check_train_explain).getHeight() > 0);
        View about = Robolectric.buildActivity(UserAboutUsActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(about.findViewById(R.id.layout_about_us_user_agreement).getHeight() > 0);
        assertTrue(about.findViewById(R.id.layout_about_us_privacy_policy).getHeight() > 0);
    }
}
