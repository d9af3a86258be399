/*
 * Robolectric tests of the community screens against the test backend. Each test starts from
 * MainActivity's community tab, takes the intent that a tile click starts and builds that screen
 * from it. It then checks the rows against the backend's data, clicks through rows, popups and
 * dialogs, and reads the backend's arrays to confirm what changed. Static helpers find shown views
 * by exact text, the list row around them and the latest popup, and log a backend user in by
 * writing preferences. The tall screen qualifier makes room for every row of these short lists, so
 * rows can be found as views.
 */
package com.sysalio.indong.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.server.BackendServer;
import com.zenvirix.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community home's tiles and the topic, suggestion and goods-area lists behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CommunityListsTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Preset before every test, so each starts with the same stored consent and sex values
        // whatever an earlier test wrote.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
    }

    /** Logs in as login would (user record and its isUse) and as the user centre would (membership days). */
    static void login(Context ctx, JsonObject user) {
        // Gson maps the backend's user record onto UserInfo by field name, so one record fills
        // both the login and the detail preferences.
        UserInfo info = new Gson().fromJson(user, UserInfo.class);
        UserPrefs.saveUserInfo(ctx, info);
        UserPrefs.saveUserDetail(ctx, info);
        PreferenceUtils.saveString(ctx, "is_Use", info.getIsUse());
    }

    /** The screen that a click on tile starts from the community tab. */
    private Intent tile(int tile) {
        // Builds a fresh MainActivity on each call; the result is null when the tile click starts
        // nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_mall).performClick();
        main.findViewById(tile).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static TextView text(View v, String text) {
        // Any non-visible view, GONE or INVISIBLE, hides its whole subtree from the search; only
        // exact text matches count, and the first one in depth-first child order wins.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text) != null;
    }

    /** The shown list row that shows text. */
    static View row(Activity a, String text) {
        View v = text(a.getWindow().getDecorView(), text);
        // Climbs from the matching TextView to the direct child of a ListView, which is the row
        // view; text that is not found gives null.
        while (v != null && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void clickRow(Activity a, String text) {
        View row = row(a, text);
        ListView list = (ListView) row.getParent();
        // Position and item id come from the list itself, so performItemClick reaches the
        // OnItemClickListener as a tap on that row would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static JsonObject find(BackendServer server, String array, String key, String value) {
        // Linear scan that compares the field as a string and returns the first match, or null, so
        // tests can assert that a record is gone.
        for (int i = 0; i < server.array(array).size(); i++) {
            JsonObject o = server.array(array).get(i).getAsJsonObject();
            if (value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void homeTilesOpenTalkGoodsAreaSuggestionsAndMyAreaBehindLogin() throws Exception {
        // My area leads to login until a user is stored, and to its own screen afterwards.
        assertEquals(CommunityTalkActivity.class.getName(), tile(R.id.ll_mri_fragment).getComponent().getClassName());
        assertEquals(CommunityGoodsAreaListActivity.class.getName(), tile(R.id.ll_mri_fragment_goods_area).getComponent().getClassName());
        assertEquals(CommunitySuggestListActivity.class.getName(), tile(R.id.ll_mri_fragment_suggest).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tile(R.id.ll_mri_fragment_my_area).getComponent().getClassName());
        login(ctx, server.user("13800000001"));
        assertEquals(CommunityMyAreaActivity.class.getName(), tile(R.id.ll_mri_fragment_my_area).getComponent().getClassName());
    }

    @Test
    public void talkListShowsTheSectionPraisesAndDeletesOwnTopic() throws Exception {
        login(ctx, server.user("13800000001"));
        Activity talk = Robolectric.buildActivity(CommunityTalkActivity.class, tile(R.id.ll_mri_fragment)).setup().get();
        // Both topics must have loaded before the check that "Recovery notes" is left out of this
        // list.
        await(() -> shows(talk, "Morning routine") && shows(talk, "My first week"));
        assertFalse(shows(talk, "Recovery notes"));

        // praise another's topic through the row's action menu, then take it back
        row(talk, "Morning routine").findViewById(R.id.iv_item_community_action).performClick();
        // Liking through the action popup adds a praise by user 1 with keyID 1201 to the backend's
        // praises array.
        popup().findViewById(R.id.ll_setting_like).performClick();
        await(() -> "Praised".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject praise = find(server, "praises", "userID", "1");
        assertEquals("1201", praise.get("keyID").getAsString());
        // Reopening the popup shows the praise count, now 2, and liking again removes the praise
        // record.
        row(talk, "Morning routine").findViewById(R.id.iv_item_community_action).performClick();
        TextView count = popup().findViewById(R.id.tv_setting_title);
        assertEquals("2", count.getText().toString());
        popup().findViewById(R.id.ll_setting_like).performClick();
        await(() -> "Praise taken back".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(server, "praises", "userID", "1"));

        // the author's avatar opens the member's home
        row(talk, "Morning routine").findViewById(R.id.iv_item_community_avatar).performClick();
        // The started intent carries 1201 as friendsID, the same id the praise record held.
        assertEquals("1201", shadowOf(talk).getNextStartedActivity().getStringExtra("friendsID"));

        // only one's own topic has a delete button; deleting asks first
        assertFalse(row(talk, "Morning routine").findViewById(R.id.tv_item_community_delete).isShown());
        row(talk, "My first week").findViewById(R.id.tv_item_community_delete).performClick();
        // button1 is the dialog's positive button; the list then drops the deleted row, and the
        // backend no longer holds topic 1.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> !shows(talk, "My first week") && shows(talk, "Morning routine"));
        assertNull(find(server, "topics", "topicID", "1"));
    }

    @Test
    public void publishingNeedsAnAccountInUseAndMembershipDays() throws Exception {
        JsonObject user = server.user("13800000001");
        // Zero basic and promotion stage days make publish refuse with dynamic_limit, and no
        // screen is started.
        user.addProperty("basicStageDay", "0");
        user.addProperty("promotionStageDay", "0");
        login(ctx, user);
        PreferenceUtils.saveString(ctx, "is_addMin_empirical", "1");
        Activity talk = Robolectric.buildActivity(CommunityTalkActivity.class, tile(R.id.ll_mri_fragment)).setup().get();
        talk.findViewById(R.id.iv_dynamics_publish).performClick();
        assertEquals(ctx.getString(R.string.dynamic_limit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(talk).getNextStartedActivity());

        // With is_Use now "1", the publish click is refused again, this time with
        // dynamic_other_user.
        PreferenceUtils.saveString(ctx, "is_Use", "1");
        talk.findViewById(R.id.iv_dynamics_publish).performClick();
        assertEquals(ctx.getString(R.string.dynamic_other_user), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(talk).getNextStartedActivity());
    }

    @Test
    public void suggestionListShowsSuggestionsAndOpensTheTopic() throws Exception {
        Activity list = Robolectric.buildActivity(CommunitySuggestListActivity.class, tile(R.id.ll_mri_fragment_suggest)).setup().get();
        // Only suggestions are listed, so the talk topic is absent; the row click opens the
        // official detail screen for topic 1204.
        await(() -> shows(list, "Evening reminders please"));
        assertFalse(shows(list, "Morning routine"));
        clickRow(list, "Evening reminders please");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CommunityOfficialDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1204", detail.getStringExtra("topicID"));
    }

    @Test
    public void goodsAreaShowsEvaluationsAndPublishesOne() throws Exception {
        login(ctx, server.user("13800000001"));
        Activity area = Robolectric.buildActivity(CommunityGoodsAreaListActivity.class, tile(R.id.ll_mri_fragment_goods_area)).setup().get();
        await(() -> shows(area, "Kegel trainer") && shows(area, "Trainer after a month"));
        clickRow(area, "Kegel trainer");
        Intent intent = shadowOf(area).getNextStartedActivity();
        // The area row passes goodsID 1, and the member details screen is built from that same
        // intent.
        assertEquals("1", intent.getStringExtra("goodsID"));

        Activity details = Robolectric.buildActivity(CommunityMemberDetailsActivity.class, intent).setup().get();
        await(() -> shows(details, "Works well, clear instructions."));
        // the no-reviews notice stays hidden above reviews
        assertEquals(View.GONE, details.findViewById(R.id.comment_empty_text).getVisibility());
        // comment_view starts the release screen, whose intent is used as it is to build that
        // activity.
        details.findViewById(R.id.comment_view).performClick();
        Intent write = shadowOf(details).getNextStartedActivity();
        Activity release = Robolectric.buildActivity(CommunityReleaseCommentsActivity.class, write).setup().get();

        // an empty evaluation is refused
        release.findViewById(R.id.tv_acrc_publish).performClick();
        assertEquals(ctx.getString(R.string.topic_null), ShadowToast.getTextOfLatestToast());

        // quality picked from the list the picker shows
        release.findViewById(R.id.ll_acrc_quality).performClick();
        // The picker is built from the intent the quality row started, and the test waits for its
        // entries to arrive from the backend.
        Activity picker = Robolectric.buildActivity(CommunityReportTypeListActivity.class, shadowOf(release).getNextStartedActivity()).setup().get();
        await(() -> shows(picker, "良好"));
        clickRow(picker, "良好");
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are delivered to the release screen by hand.
        shadowOf(release).receiveResult(new Intent(release, CommunityReportTypeListActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((TextView) release.findViewById(R.id.et_acrc_comment)).setText("Good grip");
        release.findViewById(R.id.tv_acrc_publish).performClick();
        // Publishing finishes the release screen; the backend then holds a review by user 1 with
        // the picked quality stored as goodsQuality 2.
        await(release::isFinishing);
        JsonObject review = find(server, "topicGoodsComments", "comment", "Good grip");
        assertNotNull(review);
        assertEquals("1", review.get("userID").getAsString());
        assertEquals("2", review.get("goodsQuality").getAsString());
    }
}
