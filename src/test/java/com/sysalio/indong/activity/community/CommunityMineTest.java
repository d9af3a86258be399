/*
 * Robolectric tests that drive the community screens against the test backend from WithBackend:
 * writing a topic, the user's own area with its three tabs, topic search from the talk board, and
 * a member's home page. Each test builds one activity at a time from the intent the previous
 * screen started, and feeds results back with receiveResult, so the screens are chained as the app
 * itself chains them. Outcomes are checked on screen with the helpers shared from
 * CommunityListsTest and in the backend's stored records with find. setUp logs in before every
 * test, so each screen opens with a signed-in user whose records carry userID "1".
 */
package com.sysalio.indong.activity.community;

import static com.sysalio.indong.activity.community.CommunityListsTest.clickRow;
import static com.sysalio.indong.activity.community.CommunityListsTest.find;
import static com.sysalio.indong.activity.community.CommunityListsTest.login;
import static com.sysalio.indong.activity.community.CommunityListsTest.popup;
import static com.sysalio.indong.activity.community.CommunityListsTest.row;
import static com.sysalio.indong.activity.community.CommunityListsTest.shows;
import static com.sysalio.indong.activity.community.CommunityListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.SearchActivity;
import com.sysalio.indong.config.Permissions;
import com.sysalio.indong.goodspec.ExplainPopupWindow;
import com.zenvirix.utils.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a topic, my area, searching topics, a member's home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CommunityMineTest extends WithBackend {
    /**
     * Application context used for preferences, string resources and building intents.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Stored before login so that every test starts with the same value for this preference.
        PreferenceUtils.saveString(ctx, "user_sex", "0");
        // Logs in as the backend user with this phone number; the assertions below expect this
        // user's ID to be "1" in created records.
        login(ctx, server.user("13800000001"));
    }

    /** Picked images as the system picker hands them back. */
    private static Intent picked(int count) throws Exception {
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File image = File.createTempFile("pic" + i + "_", ".jpg");
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            ClipData.Item item = new ClipData.Item(Uri.fromFile(image));
            // ClipData needs its first item at construction, so the first image creates the clip
            // and the rest are appended.
            if (clip == null) {
                clip = new ClipData("images", new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    @Test
    public void writeAGoodsAreaTopicWithGoodsAndImages() throws Exception {
        Activity area = Robolectric.buildActivity(CommunityGoodsAreaListActivity.class).setup().get();
        area.findViewById(R.id.iv_community_goods_publish).performClick();
        // The write screen is built from the intent that the publish icon started, so it gets
        // whatever extras the goods area passes.
        Activity write = Robolectric.buildActivity(CommunityWriteTopicActivity.class, shadowOf(area).getNextStartedActivity()).setup().get();
        TextView title = write.findViewById(R.id.et_write_topic_title);
        TextView content = write.findViewById(R.id.et_write_topic_content);

        // a short title, a short text and a missing goods are refused in turn
        title.setText("Hi");
        // The checks are refused in order: title, then content, then goods. Each field is fixed
        // before the next click, so the next check can be reached.
        write.findViewById(R.id.tv_write_topic_submit).performClick();
        assertEquals(ctx.getString(R.string.title_hint), ShadowToast.getTextOfLatestToast());
        title.setText("Trainer review");
        content.setText("Too short");
        write.findViewById(R.id.tv_write_topic_submit).performClick();
        assertEquals(ctx.getString(R.string.content_hint), ShadowToast.getTextOfLatestToast());
        content.setText("Used it every day for a month, it helps.");
        write.findViewById(R.id.tv_write_topic_submit).performClick();
        assertEquals(ctx.getString(R.string.share_goods_hint), ShadowToast.getTextOfLatestToast());

        // the goods picked from the chooser
        write.findViewById(R.id.ll_write_topic_choose_goods).performClick();
        // This exact intent is kept so that the chooser's result can be routed back as the answer
        // to this request.
        Intent choose = shadowOf(write).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(CommunityGoodsChooseActivity.class, choose).setup().get();
        // Both goods are listed before the search, so the later filtering can be seen.
        await(() -> shows(chooser, "Kegel trainer") && shows(chooser, "Pelvic care gel"));
        chooser.findViewById(R.id.iv_community_goods_choose_search).performClick();
        Intent searching = shadowOf(chooser).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchActivity.class, searching).setup().get();
        EditText words = search.findViewById(R.id.et_search_element_input);
        words.setText("trainer");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Hands the search screen's result back to the chooser as if SearchActivity had returned.
        // After that, only the goods matching "trainer" remain in the list.
        shadowOf(chooser).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        await(() -> shows(chooser, "Kegel trainer") && !shows(chooser, "Pelvic care gel"));
        clickRow(chooser, "Kegel trainer");
        // Routes the chooser's result to the write screen, which then shows the chosen goods.
        shadowOf(write).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(shows(write, "Kegel trainer"));

        // ten pictures picked: nine are kept and the add cell goes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.requiredPermissions);
        // Permissions are granted just before this, so tapping the first cell starts the picker
        // intent that the test reads next.
        GridView gallery = write.findViewById(R.id.topic_gallery);
        // With no images yet, the first grid cell is the add cell.
        gallery.getChildAt(0).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Ten images come back but the adapter counts 9. So nine is the cap, and the add cell is
        // gone once the cap is reached.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, picked(10));
        assertEquals(9, gallery.getAdapter().getCount());

        write.findViewById(R.id.tv_write_topic_submit).performClick();
        // await polls until the write screen finishes, which happens only after a successful post.
        await(write::isFinishing);
        JsonObject topic = find(server, "topics", "topicTitle", "Trainer review");
        assertNotNull(topic);
        assertEquals("1", topic.get("userID").getAsString());
        // A topic from the goods area is stored with mark "3"; compare mark "1" for a topic posted
        // from my area in the next test.
        assertEquals("3", topic.get("mark").getAsString());
        assertEquals("1", topic.get("goodsID").getAsString());
        assertEquals(9, topic.getAsJsonArray("galleryList").size());
        // The first gallery entry comes from pic0_, so the picked images keep their order.
        assertTrue(topic.getAsJsonArray("galleryList").get(0).getAsJsonObject().get("thumbImg").getAsString().contains("pic0_"));

        // the topic then shows in the goods area
        Activity again = Robolectric.buildActivity(CommunityGoodsAreaListActivity.class).setup().get();
        // A freshly built list activity loads again from the backend and includes the new topic.
        await(() -> shows(again, "Trainer review"));
    }

    @Test
    public void myAreaShowsMyTopicsCommentsAndPublishes() throws Exception {
        Activity area = Robolectric.buildActivity(CommunityMyAreaActivity.class).setup().get();
        // My area lists only the user's own topics. "Morning routine" belongs to another member,
        // so row returns null for it.
        await(() -> shows(area, "My first week") && shows(area, "Stronger every day"));
        assertNull(row(area, "Morning routine"));
        row(area, "Stronger every day").findViewById(R.id.iv_item_community_avatar).performClick();
        // Tapping the avatar on one's own topic starts a screen with friendsID "1", the logged-in
        // user.
        assertEquals("1", shadowOf(area).getNextStartedActivity().getStringExtra("friendsID"));

        // others' comments on my topics; the topic block opens the topic
        RadioGroup tabs = area.findViewById(R.id.rg_cma_type);
        // Tab index 1 lists others' comments on my topics. Index 2, used below, lists my own
        // comments.
        tabs.getChildAt(1).performClick();
        await(() -> shows(area, "Keep it up!"));
        row(area, "Keep it up!").findViewById(R.id.layout_parent_topic).performClick();
        Intent topic = shadowOf(area).getNextStartedActivity();
        // The parent-topic block opens the official details screen with topicID "1".
        assertEquals(CommunityOfficialDetailsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", topic.getStringExtra("topicID"));
        // my own comments
        tabs.getChildAt(2).performClick();
        await(() -> shows(area, "I will follow them."));

        // a topic published from here shows in my topics
        tabs.getChildAt(0).performClick();
        // Tab 0 is selected again first, so the new topic is checked in the my-topics list.
        area.findViewById(R.id.iv_cma_publish).performClick();
        Activity write = Robolectric.buildActivity(CommunityWriteTopicActivity.class, shadowOf(area).getNextStartedActivity()).setup().get();
        ((TextView) write.findViewById(R.id.et_write_topic_title)).setText("Third week");
        ((TextView) write.findViewById(R.id.et_write_topic_content)).setText("Sessions are part of my day now.");
        // a first topic: the posting rules (explain 25) come first, their button posts
        PreferenceUtils.saveString(ctx, "isFirst", "1");
        // isFirst was set to "1" just before, so submit shows the rules popup first. Its confirm
        // button posts the topic and resets isFirst to "0".
        write.findViewById(R.id.tv_write_topic_submit).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ExplainPopupWindow);
        ExplainPopupWindow rules = (ExplainPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(text(rules.getContentView(), "Be kind; no advertising."));
        rules.getConfirmButton().performClick();
        await(write::isFinishing);
        // The same area activity shows the new topic once the write screen finishes; it is not
        // rebuilt.
        await(() -> shows(area, "Third week"));
        assertEquals("0", PreferenceUtils.getString(ctx, "isFirst"));
        // A topic posted from my area is stored with mark "1".
        assertEquals("1", find(server, "topics", "topicTitle", "Third week").get("mark").getAsString());
    }

    @Test
    public void searchTopicsOfTheBoardAndSectionThenActOnThem() throws Exception {
        Activity talk = Robolectric.buildActivity(CommunityTalkActivity.class).setup().get();
        talk.findViewById(R.id.iv_dynamics_search).performClick();
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(talk).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.et_search_element_input);
        // The search words are padded with spaces; the extra read below is "week", so they are
        // trimmed before CommunitySearchActivity is started.
        input.setText(" week ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals("week", intent.getStringExtra("keyWords"));

        Activity results = Robolectric.buildActivity(CommunitySearchActivity.class, intent).setup().get();
        // Only titles containing "week" are listed; "Recovery notes" and "Morning routine" are
        // absent.
        await(() -> shows(results, "My first week") && shows(results, "Stronger every day"));
        assertNull(row(results, "Recovery notes"));
        assertNull(row(results, "Morning routine"));
        row(results, "Stronger every day").findViewById(R.id.iv_item_community_avatar).performClick();
        Intent home = shadowOf(results).getNextStartedActivity();
        // A result's avatar opens CommunityHomeActivity for the topic's author.
        assertEquals(CommunityHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("friendsID"));
        row(results, "Stronger every day").findViewById(R.id.tv_item_community_delete).performClick();
        // button1 is the dialog's positive button; confirming deletes the topic, so it leaves the
        // results and record 1301 leaves the backend.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> !shows(results, "Stronger every day") && shows(results, "My first week"));
        assertNull(find(server, "topics", "topicID", "1301"));
    }

    @Test
    public void membersHomeShowsTheirInfoAndTopicsAndDeletesOwnTopic() throws Exception {
        Activity talk = Robolectric.buildActivity(CommunityTalkActivity.class).setup().get();
        await(() -> shows(talk, "Morning routine"));
        row(talk, "Morning routine").findViewById(R.id.iv_item_community_avatar).performClick();
        // Another member's home page, opened from the avatar in the talk list.
        Activity wang = Robolectric.buildActivity(CommunityHomeActivity.class, shadowOf(talk).getNextStartedActivity()).setup().get();
        await(() -> shows(wang, "Wang") && shows(wang, "Morning routine"));
        // The count line is the total_community string formatted with "4".
        assertTrue(shows(wang, ctx.getString(R.string.total_community, "4")) && shows(wang, "Community rules"));
        // The home page lists only this member's topics, so the logged-in user's topic is absent.
        assertNull(row(wang, "My first week"));
        row(wang, "Morning routine").findViewById(R.id.iv_item_community_action).performClick();
        // popup() gives the latest popup's view; its like entry praises the topic.
        popup().findViewById(R.id.ll_setting_like).performClick();
        await(() -> "Praised".equals(ShadowToast.getTextOfLatestToast()));
        // The praise is stored with keyID 1201, which is this topic's ID.
        assertEquals("1201", find(server, "praises", "userID", "1").get("keyID").getAsString());
        // The delete control is not shown on another member's topic.
        assertTrue(!row(wang, "Morning routine").findViewById(R.id.tv_item_community_delete).isShown());

        // one's own home page: Lin's medals reached and a topic deleted
        Intent own = new Intent(ctx, CommunityHomeActivity.class).putExtra("friendsID", "1");
        // One's own home page is opened directly with friendsID "1", without going through a list.
        Activity lin = Robolectric.buildActivity(CommunityHomeActivity.class, own).setup().get();
        await(() -> shows(lin, "Stronger every day") && shows(lin, "Steady trainer"));
        // On one's own page the delete control is shown and works as in search: confirm, then the
        // row and record 1301 are removed.
        row(lin, "Stronger every day").findViewById(R.id.tv_item_community_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> !shows(lin, "Stronger every day"));
        assertNull(find(server, "topics", "topicID", "1301"));
    }
}
