/*
 * Robolectric tests for a topic's detail page: praising, collecting, sharing, commenting, replying
 * to and deleting comments, and reporting another member's comment with a reason and an image.
 * openTopic runs before each test: it logs in, opens the topic from the talk list and waits until
 * the comments and a preference value have loaded, so each test starts from a fully loaded page
 * held in detail. commentRow climbs from a shown text to its RecyclerView row, so each comment's
 * own buttons can be clicked. Results are checked on screen and in the backend's records through
 * find.
 */
package com.sysalio.indong.activity.community;

import static com.sysalio.indong.activity.community.CommunityListsTest.clickRow;
import static com.sysalio.indong.activity.community.CommunityListsTest.find;
import static com.sysalio.indong.activity.community.CommunityListsTest.login;
import static com.sysalio.indong.activity.community.CommunityListsTest.popup;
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
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sysalio.indong.R;
import com.sysalio.indong.config.Permissions;
import com.zenvirix.hhsoftsdkkit.dialog.ShareDialog;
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

/** A topic's detail page with praise, collect, share and comments, and reporting a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TopicDetailTest extends com.sysalio.indong.WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set by openTopic before each test; both tests and commentRow read it.
     */
    private Activity detail;

    /** Logged in as Lin, opens "Morning routine" (Wang's topic, commented by Chen) from the talk list. */
    @Before
    public void openTopic() throws Exception {
        PreferenceUtils.saveString(ctx, "user_sex", "0");
        login(ctx, server.user("13800000001"));
        Activity talk = Robolectric.buildActivity(CommunityTalkActivity.class).setup().get();
        await(() -> shows(talk, "Morning routine"));
        clickRow(talk, "Morning routine");
        detail = Robolectric.buildActivity(CommunityOfficialDetailsActivity.class, shadowOf(talk).getNextStartedActivity()).setup().get();
        // The await also waits for is_addMin_empirical to read "1", so no test starts before that
        // part of the page load has run.
        await(() -> shows(detail, "Ten minutes before breakfast works for me.") && shows(detail, "Same here, mornings are easiest.")
                && "1".equals(PreferenceUtils.getString(ctx, "is_addMin_empirical")));
        // A reply is shown under its comment as the name, a full-width colon, and the text.
        assertTrue(shows(detail, "Wang：Glad it helps."));
    }

    /** The comment row (of the page shown) that shows text. */
    private View commentRow(String text) {
        // Finds the view showing the text anywhere in the page; it is null when nothing shows it.
        View v = text(detail.getWindow().getDecorView(), text);
        // Climbs parents until the view is a direct child of a RecyclerView, which is the
        // comment's row. A null start stays null.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void praiseCollectShareAndCommentOnATopic() throws Exception {
        detail.findViewById(R.id.tv_cpb_praise).performClick();
        TextView praise = detail.findViewById(R.id.tv_cpb_praise);
        // The count becomes "2", so the topic already had one praise before this click.
        await(() -> "2".equals(praise.getText().toString()));
        assertEquals("1201", find(server, "praises", "userID", "1").get("keyID").getAsString());

        detail.findViewById(R.id.iv_ctdt_more).performClick();
        // Collect sits in the more popup and is found by its label.
        text(popup(), ctx.getString(R.string.goods_collect)).performClick();
        await(() -> find(server, "topicCollects", "userID", "1") != null);
        assertEquals("1201", find(server, "topicCollects", "userID", "1").get("topicID").getAsString());

        detail.findViewById(R.id.tv_cpb_share).performClick();
        // Share opens a ShareDialog as the latest popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareDialog);

        // a comment: an empty one is refused
        detail.findViewById(R.id.tv_cpb_comment).performClick();
        View input = popup();
        input.findViewById(R.id.btn_submit).performClick();
        // An empty comment is only refused with a toast; the same popup is reused for the next
        // try.
        assertEquals(ctx.getString(R.string.enter_comment_content_tips), ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.et_input)).setText("Nice tip");
        input.findViewById(R.id.btn_submit).performClick();
        await(() -> shows(detail, "Nice tip"));
        JsonObject comment = find(server, "topicComments", "commentContent", "Nice tip");
        assertEquals("1", comment.get("userID").getAsString());
        // A top-level comment is stored with postID "0"; the reply below stores the parent
        // comment's postID "1201".
        assertEquals("0", comment.get("postID").getAsString());

        // a reply to Chen's comment, and a praise for it
        commentRow("Same here, mornings are easiest.").findViewById(R.id.tv_item_recycler_view_content_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_content) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("Thanks both");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        await(() -> find(server, "topicComments", "commentContent", "Thanks both") != null);
        assertEquals("1201", find(server, "topicComments", "commentContent", "Thanks both").get("postID").getAsString());
        // After a reply, the row offers a more-replies link, which expands it into the row.
        await(() -> shows(detail, ctx.getString(R.string.comment_replies_more)));
        commentRow("Same here, mornings are easiest.").findViewById(R.id.tv_comment_second_more).performClick();
        await(() -> shows(detail, "Lin：Thanks both"));
        commentRow("Same here, mornings are easiest.").findViewById(R.id.iv_item_recycler_view_content_praise).performClick();
        // The comment praise is found by praiseType "2", to tell it apart from the topic praise
        // made earlier.
        await(() -> find(server, "praises", "praiseType", "2") != null);
        assertEquals("1201", find(server, "praises", "praiseType", "2").get("keyID").getAsString());

        // deleting one's own comment
        commentRow("Nice tip").findViewById(R.id.view_circle).performClick();
        ((com.sysalio.indong.goodspec.CommentDialog) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getTitleText().performClick();
        // On one's own comment, the CommentDialog title action deletes it from the page and from
        // the backend.
        await(() -> !shows(detail, "Nice tip"));
        assertNull(find(server, "topicComments", "commentContent", "Nice tip"));
    }

    @Test
    public void reportAnotherOnesCommentWithAnImage() throws Exception {
        // On another member's comment, the same title action starts the report screen with
        // reportType "2".
        commentRow("Same here, mornings are easiest.").findViewById(R.id.view_circle).performClick();
        ((com.sysalio.indong.goodspec.CommentDialog) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getTitleText().performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("reportType"));
        Activity report = Robolectric.buildActivity(CommunityReportActivity.class, intent).setup().get();

        // no reason chosen is refused
        ((TextView) report.findViewById(R.id.et_acr_content)).setText("Spam link in the reply");
        report.findViewById(R.id.tv_acr_submit).performClick();
        // Submit is refused until a reason is chosen, even with text entered.
        assertEquals(ctx.getString(R.string.please_choose_reason), ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.ll_acr_type).performClick();
        Activity types = Robolectric.buildActivity(CommunityReportTypeListActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        await(() -> shows(types, "Abuse"));
        // The reason list comes from the backend, and "Old reason" is not among them.
        assertNull(text(types.getWindow().getDecorView(), "Old reason"));
        clickRow(types, "Advertising");
        // The result is delivered with a new intent that names the type list activity, not the
        // intent that was started.
        shadowOf(report).receiveResult(new Intent(report, CommunityReportTypeListActivity.class), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

        File image = File.createTempFile("proof", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.requiredPermissions);
        ((GridView) report.findViewById(R.id.guiv_acr)).getChildAt(0).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        // A single image comes back through setData, not ClipData.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        report.findViewById(R.id.tv_acr_submit).performClick();
        await(report::isFinishing);
        JsonObject record = find(server, "reportRecords", "keyID", "1201");
        assertNotNull(record);
        // The chosen reason is stored as reportClassID 1201.
        assertEquals("1201", record.get("reportClassID").getAsString());
        assertEquals("1", record.get("userID").getAsString());
        // The uploaded image's stored path keeps the temp file's "proof" prefix.
        assertTrue(record.get("imgStr").getAsString().contains("proof"));
    }
}
