/*
 * Drives the message-centre, fans and following screens with Robolectric against the test backend,
 * and checks both what the lists draw and what the backend's data holds afterwards. Each test
 * reaches its screen through openFromUserCentre, which first proves that a guest is sent to login,
 * then stores a user and clicks the same entry again. Rows are read through row and rows. Clicks
 * go through row views, performItemClick or the list's listeners, and confirm presses the positive
 * button of the latest dialog. After each action the backend's follows, infos and praises are
 * inspected, usually after await, once the change has arrived.
 */
package com.sysalio.indong.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.fragment.education.PraiseRecordFragment;
import com.sysalio.indong.fragment.education.SystemMessageFragment;
import com.sysalio.indong.fragment.education.UserFansFragment;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message centre's system messages, praise records and fans; the fans and following lists. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends WithBackend {
    /**
     * User IDs as the backend stores them; follows compares them with the userID and followUserID
     * strings of its follow records.
     */
    private static final String MIA = "1450", NOAH = "1451", IVY = "1452";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        // Stored before any screen is built, so every activity a test starts finds the privacy
        // agreement and the user's sex already in preferences.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        UserPrefs.saveSex(ctx, "1");
    }

    /** Clicks the user centre's entry; as a guest that leads to the login screen, so the test logs Mia in and clicks again. */
    private <T extends Activity> T openFromUserCentre(int entry, Class<T> screen) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_user).performClick();
        main.findViewById(entry).performClick();
        // With no user stored, the first click must start LoginActivity; started consumes that
        // intent, so the later call sees only the second click's.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        // The user is built from the backend's record for that phone number, whose ID is MIA, the
        // ID the follow and praise checks expect.
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800001450"), UserInfo.class));
        main.findViewById(entry).performClick();
        Intent intent = started(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the click produced, so it gets whatever extras the
        // user centre put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next unread start and null once none is left; peekNextStartedActivity only looks.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Row i of the list as its adapter draws it now (with its click listeners). */
    private static View row(ListView list, int i) {
        // Passing null as convertView makes the adapter inflate a fresh row from its current data,
        // which is why tests call row again after each action instead of reusing a view; i counts
        // data rows only, headers excluded.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    private static int rows(ListView list) {
        // Before the first page arrives the list may have no adapter, counted as zero so await can
        // poll; the wrapped adapter's count leaves out header and footer views.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void confirm() {
        // android.R.id.button1 is an AlertDialog's positive button; the latest dialog is the
        // confirmation the previous click opened.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    private boolean follows(String userID, String followUserID) {
        // Scans the backend's follow records linearly; direction matters, so follows(MIA, NOAH)
        // holds only when MIA follows NOAH.
        for (Object f : server.array("follows")) {
            JsonObject o = (JsonObject) f;
            if (o.get("userID").getAsString().equals(userID) && o.get("followUserID").getAsString().equals(followUserID)) {
                return true;
            }
        }
        return false;
    }

    private String isRead(String infoID) {
        JsonObject info = server.find("infos", "infoID", infoID);
        // Null when no info has that ID, which is how a deleted message shows; otherwise the raw
        // isRead string, "1" once read.
        return info == null ? null : info.get("isRead").getAsString();
    }

    private <T extends Fragment> T tab(Activity news, Class<T> type) {
        // Returns the first attached fragment of the requested type; a missing tab fails the test
        // with the type's name.
        for (Fragment f : ((UserNewsActivity) news).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void fansAreFollowedBackAndFollowsDropped() throws Exception {
        UserFansActivity fans = openFromUserCentre(R.id.ll_fans, UserFansActivity.class);
        ListView fanList = fans.getPageListView();
        // One fan row is expected for this user from the backend's data.
        await(() -> rows(fanList) == 1);
        View noah = row(fanList, 0);
        assertEquals("Noah", text(noah, R.id.tv_my_focus_nickname));
        assertEquals("LV.2", text(noah, R.id.tv_my_focus_level));
        // Before following back, only the follow button is visible and the followed label is
        // hidden.
        assertTrue(shown(noah, R.id.tv_my_focus_focus) && !shown(noah, R.id.tv_my_focus_focused));

        noah.findViewById(R.id.tv_my_focus_focus).performClick();
        // A freshly drawn row is checked, since the view held in noah was drawn before the click.
        await(() -> shown(row(fanList, 0), R.id.tv_my_focus_focused));
        assertTrue(follows(MIA, NOAH));
        // Following back also adds an info addressed to NOAH with this content.
        assertEquals("Mia followed you", server.find("infos", "userID", NOAH).get("content").getAsString());

        row(fanList, 0).findViewById(R.id.tv_my_focus_focused).performClick();
        // Unfollowing asks first; the follow record goes only after confirm accepts.
        confirm();
        await(() -> shown(row(fanList, 0), R.id.tv_my_focus_focus));
        assertFalse(follows(MIA, NOAH));
        row(fanList, 0).findViewById(R.id.rv_my_focus_avatar).performClick();
        Intent home = started(fans);
        assertEquals(CommunityHomeActivity.class.getName(), home.getComponent().getClassName());
        // The avatar opens the fan's community home, passing the fan's user ID as friendsID.
        assertEquals(NOAH, home.getStringExtra("friendsID"));

        // Logging out lets openFromUserCentre's guest step hold again, since its first click must
        // still land on login.
        UserPrefs.logout(ctx, null, null);
        UserFollowActivity following = openFromUserCentre(R.id.ll_focus, UserFollowActivity.class);
        ListView followList = following.getPageListView();
        await(() -> rows(followList) == 1);
        assertEquals("Ivy", text(row(followList, 0), R.id.tv_user_simple_nickname));
        row(followList, 0).findViewById(R.id.tv_user_simple_focus).performClick();
        confirm();
        // In the following list, unfollowing removes the row instead of switching its button.
        await(() -> rows(followList) == 0);
        assertFalse(follows(MIA, IVY));
    }

    @Test
    public void messageCentreReadsDeletesAndListsPraiseAndFans() throws Exception {
        // Seeds a topic and a comment owned by MIA, then two praises: NOAH praises the topic
        // (praiseType 1) and IVY, later, the comment (praiseType 2), with keyID naming the praised
        // item.
        server.array("topics").add(JsonParser.parseString("{\"topicID\": \"1450\", \"userID\": \"1450\", \"topicTitle\": \"Week two\","
                + " \"topicContent\": \"Getting easier.\", \"addTime\": \"2024-03-07 08:00:00\"}"));
        server.array("topicComments").add(JsonParser.parseString("{\"commentID\": \"1450\", \"topicID\": \"1\", \"userID\": \"1450\","
                + " \"commentContent\": \"Same for me.\", \"commentTime\": \"2024-03-07 08:30:00\"}"));
        server.array("praises").add(JsonParser.parseString("{\"praiseID\": \"1450\", \"userID\": \"1451\", \"praiseType\": \"1\","
                + " \"keyID\": \"1450\", \"topicID\": \"1450\", \"addTime\": \"2024-03-07 12:00:00\"}"));
        server.array("praises").add(JsonParser.parseString("{\"praiseID\": \"1451\", \"userID\": \"1452\", \"praiseType\": \"2\","
                + " \"keyID\": \"1450\", \"topicID\": \"1\", \"addTime\": \"2024-03-07 13:00:00\"}"));
        UserNewsActivity news = openFromUserCentre(R.id.fl_news, UserNewsActivity.class);

        // system messages, newest first: open an unread one, delete one, mark all read, open the fan message
        ListView messages = tab(news, SystemMessageFragment.class).getPageListView();
        await(() -> rows(messages) == 3);
        assertEquals("New fan", text(row(messages, 0), R.id.tv_system_message_title));
        assertEquals("Spring camp", text(row(messages, 1), R.id.tv_system_message_title));
        assertTrue(shown(row(messages, 1), R.id.tv_system_message_unread));
        assertFalse(shown(row(messages, 2), R.id.tv_system_message_unread));
        // performItemClick takes the list position, headers included, so data index 1 is shifted
        // by getHeaderViewsCount.
        messages.performItemClick(row(messages, 1), 1 + messages.getHeaderViewsCount(), 0);
        // The read state is checked only once the page has been started, after the click's work on
        // the backend.
        await(() -> shadowOf(news).peekNextStartedActivity() != null);
        assertEquals("1", isRead("1451"));
        Intent page = started(news);
        assertEquals(WebViewHelperActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "infopage?infoID=1451", page.getStringExtra("url"));
        // Redrawn from the adapter, the row no longer shows the unread marker.
        assertFalse(shown(row(messages, 1), R.id.tv_system_message_unread));

        // The long-click listener is called directly with the header-shifted position of the third
        // row.
        messages.getOnItemLongClickListener().onItemLongClick(messages, row(messages, 2), 2 + messages.getHeaderViewsCount(), 0);
        confirm();
        await(() -> rows(messages) == 2);
        // Deleting removes info 1450 from the backend, so isRead gives null.
        assertNull(isRead("1450"));

        // The top bar's more button asks to mark all read; once confirmed, info 1452 reads "1" and
        // the top row loses its marker.
        news.topViewManager().moreTextView().performClick();
        confirm();
        await(() -> "1".equals(isRead("1452")));
        await(() -> !shown(row(messages, 0), R.id.tv_system_message_unread));
        messages.performItemClick(row(messages, 0), messages.getHeaderViewsCount(), 0);
        // The newest message is the fan notice, and clicking it opens the fans screen.
        assertEquals(UserFansActivity.class.getName(), started(news).getComponent().getClassName());

        // praise records: who praised which topic or comment of Mia's
        ListView praises = tab(news, PraiseRecordFragment.class).getPageListView();
        // Praise rows come newest first, IVY's comment praise before NOAH's topic praise, each
        // showing the praised text.
        await(() -> rows(praises) == 2);
        assertEquals("Ivy", text(row(praises, 0), R.id.tv_community_nickname));
        assertEquals("Same for me.", text(row(praises, 0), R.id.tv_community_content));
        assertEquals("Getting easier.", text(row(praises, 1), R.id.tv_community_content));
        // The topic praise opens the topic details with the praised topic's ID.
        praises.performItemClick(row(praises, 1), 1 + praises.getHeaderViewsCount(), 0);
        Intent topic = started(news);
        assertEquals(CommunityOfficialDetailsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1450", topic.getStringExtra("topicID"));
        // The avatar belongs to the praiser, NOAH, not to the topic's owner.
        row(praises, 1).findViewById(R.id.rv_community_avatar).performClick();
        Intent home = started(news);
        assertEquals(CommunityHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(NOAH, home.getStringExtra("friendsID"));

        // fans: follow back
        ListView fans = tab(news, UserFansFragment.class).getPageListView();
        await(() -> rows(fans) == 1);
        assertEquals("Noah", text(row(fans, 0), R.id.tv_my_focus_nickname));
        // Following back from the fans tab is checked only by the follow record appearing.
        row(fans, 0).findViewById(R.id.tv_my_focus_focus).performClick();
        await(() -> follows(MIA, NOAH));
    }
}
