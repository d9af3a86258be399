/*
 * Drives the user centre's community screens under Robolectric against the data held by the
 * inherited server. Each test starts on the main screen and opens a screen from the user tab
 * through fromCentre. It then builds that screen from the captured intent and checks what it shows
 * and what it writes to the server's arrays. setUp must run first, because the screens read the
 * preferences it stores and the login it performs. Row, popup and text lookups come from
 * CommunityListsTest's shared helpers, and await idles until asynchronous loads settle.
 */
package com.sysalio.indong.activity.community;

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
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.user.UserCollectionActivity;
import com.sysalio.indong.activity.user.UserNewsActivity;
import com.sysalio.indong.goodspec.CommentDialog;
import com.sysalio.indong.activity.user.UserPostActivity;
import com.google.gson.JsonObject;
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

/** My posts, collections, the comments in the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class UserCommunityTest extends WithBackend {
    /**
     * Robolectric's application context, used for the preference writes, the login helper and
     * string lookups.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both preferences are written before any activity is built, so every screen created in a
        // test reads them from its start.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
        // Logs in the user with phone 13800000001. The assertions below expect this user's ID to
        // be "1", as the praise and collect records show.
        login(ctx, server.user("13800000001"));
    }

    /** The screen that a click on view starts from the user centre tab. */
    private Intent fromCentre(int view) throws Exception {
        // A new main screen on each call; setup() takes it through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs are used only after the main screen's explain content has loaded.
        await(() -> main.getExplainContent() != null);
        // The tab click shows the user centre, whose entry view then starts the target screen.
        // getNextStartedActivity consumes that intent, or returns null if the click started
        // nothing.
        main.findViewById(R.id.tv_tab_index_user).performClick();
        main.findViewById(view).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void myPostsPraiseOpenTheAuthorAndDelete() throws Exception {
        // The posts screen is built from the intent the user centre produced, so it gets the same
        // extras as the entry the user taps.
        Activity posts = Robolectric.buildActivity(UserPostActivity.class, fromCentre(R.id.ll_post)).setup().get();
        // Both of this user's posts must be listed, while the row lookup for "Morning routine"
        // must come back null.
        await(() -> shows(posts, "My first week") && shows(posts, "Stronger every day"));
        assertNull(row(posts, "Morning routine"));

        // The action button opens a popup whose like entry sends the praise. The server must then
        // hold a praise by user 1 with keyID 1, which is the topicID of "My first week", as the
        // delete check at the end confirms.
        row(posts, "My first week").findViewById(R.id.iv_item_community_action).performClick();
        popup().findViewById(R.id.ll_setting_like).performClick();
        await(() -> "Praised".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", find(server, "praises", "userID", "1").get("keyID").getAsString());

        // Tapping the avatar opens the author's community home with friendsID "1", the logged-in
        // user's own ID.
        row(posts, "My first week").findViewById(R.id.iv_item_community_avatar).performClick();
        Intent home = shadowOf(posts).getNextStartedActivity();
        assertEquals(CommunityHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("friendsID"));

        // Delete asks for confirmation first; button1 is the dialog's positive button. Afterwards
        // only the other post remains and topic 1 is gone from the server.
        row(posts, "My first week").findViewById(R.id.tv_item_community_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> !shows(posts, "My first week") && shows(posts, "Stronger every day"));
        assertNull(find(server, "topics", "topicID", "1"));
    }

    @Test
    public void messageCentreCommentTabsShowCommentsAndReplies() throws Exception {
        // Message centre reached from the user tab's news entry; the group's children at index 1
        // and 2 switch between the comment and reply lists.
        Activity news = Robolectric.buildActivity(UserNewsActivity.class, fromCentre(R.id.fl_news)).setup().get();
        RadioGroup tabs = news.findViewById(R.id.rg_user_news_tab);

        // others' comments on my topics, answered from the row's more button
        tabs.getChildAt(1).performClick();
        // The avatar of a comment on this user's topic opens the commenter's home, with friendsID
        // "2".
        await(() -> shows(news, "Keep it up!"));
        row(news, "Keep it up!").findViewById(R.id.rv_community_avatar).performClick();
        assertEquals("2", shadowOf(news).getNextStartedActivity().getStringExtra("friendsID"));
        // The more button shows a CommentDialog popup, and clicking its content text opens a reply
        // dialog.
        row(news, "Keep it up!").findViewById(R.id.iv_comment_more).performClick();
        ((CommentDialog) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentText().performClick();
        // The reply dialog appears asynchronously, so the test waits until it is showing and holds
        // the input field before typing into it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_content) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("Thank you");
        // Sending stores a reply by user 1 whose parent comment is 1301 on topic 1. find returns
        // null until the request reaches the server, hence the wait before reading the record.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        await(() -> find(server, "topicComments", "commentContent", "Thank you") != null);
        JsonObject reply = find(server, "topicComments", "commentContent", "Thank you");
        assertEquals("1", reply.get("userID").getAsString());
        assertEquals("1301", reply.get("pCommentID").getAsString());
        assertEquals("1", reply.get("topicID").getAsString());

        // others' replies to my comments, with the comment they answer
        tabs.getChildAt(2).performClick();
        // The reply tab shows each reply together with the comment it answers, written as the
        // name, a colon and the comment.
        await(() -> shows(news, "Welcome aboard.") && shows(news, "Lin: I will follow them."));
        // The avatar of a reply opens the replier's home with friendsID "1201".
        row(news, "Welcome aboard.").findViewById(R.id.rv_community_avatar).performClick();
        Intent home = shadowOf(news).getNextStartedActivity();
        assertEquals(CommunityHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1201", home.getStringExtra("friendsID"));
    }

    @Test
    public void collectedTopicsOpenTheAuthorAndUncollectBySwipeMenu() throws Exception {
        // Seeds two topic collects for user 1 before the screen loads, using each topic ID as its
        // collect ID.
        for (String topic : new String[]{"1204", "1202"}) {
            JsonObject collect = new JsonObject();
            collect.addProperty("collectID", topic);
            collect.addProperty("userID", "1");
            collect.addProperty("topicID", topic);
            server.array("topicCollects").add(collect);
        }
        // The collection screen must list both seeded topics and must not have a row for "Morning
        // routine".
        Activity collections = Robolectric.buildActivity(UserCollectionActivity.class, fromCentre(R.id.ll_collection)).setup().get();
        await(() -> shows(collections, "Evening reminders please") && shows(collections, "Recovery notes"));
        assertNull(row(collections, "Morning routine"));
        // The avatar opens the author of "Recovery notes", whose friendsID is "2".
        row(collections, "Recovery notes").findViewById(R.id.iv_item_community_avatar).performClick();
        assertEquals("2", shadowOf(collections).getNextStartedActivity().getStringExtra("friendsID"));

        // The row text labelled with collect_str is the uncollect action. After confirming, only
        // the collect record for topic 1202 goes, and the topic itself stays on the server.
        text(row(collections, "Recovery notes"), ctx.getString(R.string.collect_str)).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> !shows(collections, "Recovery notes") && shows(collections, "Evening reminders please"));
        assertNull(find(server, "topicCollects", "topicID", "1202"));
        assertNotNull(find(server, "topics", "topicID", "1202"));
    }
}
