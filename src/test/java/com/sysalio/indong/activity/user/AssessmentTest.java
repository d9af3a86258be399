/*
 * Robolectric tests cover the pre-training questionnaire, the timed self-test, the duration and
 * praise rankings, and praising another user, all run as the same stored user. Each test starts a
 * screen directly or from the one before it. It taps views, waits with await for the backend's
 * replies and checks both the visible text and the server's records. The static helpers open,
 * next, text and row have package visibility, so other tests in this package can use them. row
 * lays the list out first because list rows exist as child views only after layout.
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
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.utils.PreferenceUtils;

import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pre-training assessment, the timed self-test, the rankings and praising a user. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Marks the privacy agreement as accepted so that no screen stops to ask for it.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the started intent's target before building it, so a wrong screen fails here with
        // both class names shown.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view of a list (laid out as the screen shows it). */
    static View row(ListView list, int position) {
        // Measures the list at 1080 px wide and at most 4000 px tall, then lays it out. A ListView
        // creates its row views only during layout, so without this step getChildAt finds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Converts an adapter position into a child index. For example, position 1 with one header
        // and the first visible position 0 gives child 2.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private void choose(Activity test, int option) {
        // Option rows are found by position in the question list, and the tap goes to the row's
        // ll_option view, which holds the click listener.
        row(test.findViewById(R.id.stlv_user_first_ques), option).findViewById(R.id.ll_option).performClick();
    }

    private UserFirsrTestActivity startTest() throws Exception {
        UserCheckTestActivity check = open(UserCheckTestActivity.class, new Intent(ctx, UserCheckTestActivity.class));
        // The check screen's start entry opens the questionnaire.
        check.findViewById(R.id.layout_before_train_check_start_check).performClick();
        UserFirsrTestActivity test = next(check, UserFirsrTestActivity.class);
        // The first question arrives from the backend; its title beginning "How often" shows the
        // load has finished.
        await(() -> text(test, R.id.tv_user_first_ques_title).startsWith("How often"));
        return test;
    }

    @Test
    public void assessmentRecommendsTheStageTheAnswersScore() throws Exception {
        UserFirsrTestActivity test = startTest();
        // Third option of the first, single-choice question.
        choose(test, 2);
        test.findViewById(R.id.tv_user_first_ques_next).performClick();
        assertEquals("Which of these do you notice?", text(test, R.id.tv_user_first_ques_title));
        assertTrue(text(test, R.id.tv_user_first_ques_progress_amount).contains("multiple choice"));
        // The second question accepts several answers, so the first two options are both chosen.
        choose(test, 0);
        choose(test, 1);
        test.findViewById(R.id.tv_user_first_ques_next).performClick();
        choose(test, 1);
        // "Next" on the last question submits the answers instead of moving on.
        test.findViewById(R.id.tv_user_first_ques_next).performClick();
        await(() -> server.array("testRecords").size() == 1);
        JsonObject rec = server.array("testRecords").get(0).getAsJsonObject();
        // The backend stores the score the screen computed from these answers.
        assertEquals("3", rec.get("score").getAsString());
        // The user's first-test flag is set to 1 once the assessment is sent.
        assertEquals("1", server.user("13800000001").get("isFristTest").getAsString());

        await(() -> test.isFinishing());
        // The questionnaire finishes and starts the result screen, which shows the recommended
        // stage.
        UserTestResultActivity result = next(test, UserTestResultActivity.class);
        assertEquals("Your pelvic floor is fair: the promotion stage suits you.", text(result, R.id.tv_quiz_result_text));
        result.findViewById(R.id.tv_do_exercises).performClick();
        Intent stage = shadowOf(result).getNextStartedActivity();
        assertEquals(UserTrainStageActivity.class.getName(), stage.getComponent().getClassName());
        // The exercise button opens the recommended stage, passing its ID and name as extras.
        assertEquals("2", stage.getStringExtra("trainStageID"));
        assertEquals("Promotion stage", stage.getStringExtra("stageName"));
    }

    @Test
    public void anUnansweredQuestionIsRefused() throws Exception {
        UserFirsrTestActivity test = startTest();
        // No option has been chosen yet, so "Next" is refused and the first question stays.
        test.findViewById(R.id.tv_user_first_ques_next).performClick();
        assertEquals("Please choose an answer", ShadowToast.getTextOfLatestToast());
        assertTrue(text(test, R.id.tv_user_first_ques_title).startsWith("How often"));

        choose(test, 0);
        test.findViewById(R.id.tv_user_first_ques_next).performClick();
        choose(test, 2);
        test.findViewById(R.id.tv_user_first_ques_next).performClick();
        // the last question left open: the screen asks for an answer and sends nothing
        test.findViewById(R.id.tv_user_first_ques_next).performClick();
        // Two toasts in all: one for the first question and one for the last. The middle question
        // was answered, so it raised none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please choose an answer", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.array("testRecords").size());
        assertNull(shadowOf(test).getNextStartedActivity());
        assertFalse(test.isFinishing());
    }

    @Test
    public void selfTestTimesAndRanksTheUser() throws Exception {
        // the assessment's "explain" entry leads through the tips (source 1) to the self-test
        UserCheckTestActivity check = open(UserCheckTestActivity.class, new Intent(ctx, UserCheckTestActivity.class));
        check.findViewById(R.id.layout_before_train_check_train_explain).performClick();
        UserTrainTipActivity tips = next(check, UserTrainTipActivity.class);
        // The tips screen receives source "1" when it is opened from the assessment's explain
        // entry.
        assertEquals("1", tips.getIntent().getStringExtra("source"));
        // the user has never chosen a session: the general tips, and Start leads on
        await(() -> text(tips, R.id.tv_user_train_tips).contains("breathe evenly"));
        assertTrue(tips.findViewById(R.id.tv_user_train_welcome_start).isShown());
        tips.findViewById(R.id.tv_user_train_welcome_start).performClick();
        UserPcTestActivity pc = next(tips, UserPcTestActivity.class);
        // Before starting, the duration label shows the stored time of 01:00.
        await(() -> "Time: 01:00".equals(text(pc, R.id.tv_upc_duration)));
        // The first tap on start begins timing.
        pc.findViewById(R.id.tv_upc_start).performClick();
        // Robolectric leaves the window's visibility GONE: the views are told it is shown, as a device tells them
        pc.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // the screen times with the wall clock: the test moves the start 100 s back and lets the chronometer tick
        Chronometer timer = pc.findViewById(R.id.ch_upc_time);
        // Moving the base back by 100,000 ms makes the chronometer count 100 s as already elapsed.
        timer.setBase(timer.getBase() - 100_000);
        // Running the main looper for 2 s lets the chronometer tick, and the score label updates
        // from that tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("40", text(pc, R.id.tv_upc_score));
        // A second tap on the same view stops the timer and sends the result.
        pc.findViewById(R.id.tv_upc_start).performClick();
        await(pc::isFinishing);
        JsonObject rec = server.find("pcTestRecords", "logID", "905");
        assertEquals("1", rec.get("userID").getAsString());
        // The stored duration is 100, matching the 100 s the base was moved back.
        assertEquals("100", rec.get("duraTime").getAsString());

        UserPcTestActivity again = open(UserPcTestActivity.class, new Intent(ctx, UserPcTestActivity.class));
        // A fresh screen shows the new time from the backend: 100 s is shown as 01:40.
        await(() -> "Time: 01:40".equals(text(again, R.id.tv_upc_duration)));
        again.topViewManager().moreTextView().performClick();
        UserTestRankActivity rank = next(again, UserTestRankActivity.class);
        // The top three sit in fixed header views: the name and time of first place, then the
        // names of second and third.
        await(() -> "Lin".equals(text(rank, R.id.tv_name_rank)));
        assertEquals("100", text(rank, R.id.tv_time_rank));
        assertEquals("Wang", text(rank, R.id.tv_name_rank2));
        assertEquals("Zhao", text(rank, R.id.tv_name_rank3));
        // Row 1 of the list is checked here; it is the first user below the top three.
        View sun = row(rank.getPageListView(), 1);
        assertEquals("Sun", ((TextView) sun.findViewById(R.id.tv_list_nickname)).getText().toString());
        assertEquals("50", ((TextView) sun.findViewById(R.id.tv_list_duration)).getText().toString());
    }

    @Test
    public void praiseRankingPraisesAndOpensAUsersHome() throws Exception {
        // Extra type "1" makes the ranking screen list praises instead of durations.
        UserTestRankActivity rank = open(UserTestRankActivity.class, new Intent(ctx, UserTestRankActivity.class).putExtra("type", "1"));
        await(() -> "Wang".equals(text(rank, R.id.tv_name_rank)));
        assertEquals("2", text(rank, R.id.tv_time_rank));
        assertEquals("Zhao", text(rank, R.id.tv_name_rank2));
        // praising Wang again takes the praise back
        rank.findViewById(R.id.iv_praise).performClick();
        // Wang's user ID is 901; after the tap, one praise record for him remains.
        await(() -> server.count("userPraises", "pUserID", "901") == 1);
        // Wang's count falls from 2 to 1 and he stays first.
        await(() -> "1".equals(text(rank, R.id.tv_time_rank)));
        assertEquals("Wang", text(rank, R.id.tv_name_rank));

        // rows: the user's own first, then the others below the top three
        int at = 1;
        // Scans rows from 1, because row 0 is the user's own entry, until Chen's row is found.
        while (!"Chen".equals(((TextView) row(rank.getPageListView(), at).findViewById(R.id.tv_list_nickname)).getText().toString())) {
            at++;
        }
        // Copied into an effectively final variable so that the lambdas below can use it.
        int chen = at;
        row(rank.getPageListView(), chen).findViewById(R.id.tv_list_praise).performClick();
        // Chen's user ID is 2; the praise adds one record for it.
        await(() -> server.count("userPraises", "pUserID", "2") == 1);
        await(() -> "1".equals(((TextView) row(rank.getPageListView(), chen).findViewById(R.id.tv_list_praise)).getText().toString()));

        // performItemClick takes the list position, which counts the headers, so the header count
        // is added to the row index.
        rank.getPageListView().performItemClick(row(rank.getPageListView(), chen), chen + rank.getPageListView().getHeaderViewsCount(), 0);
        // Opening Chen's home from this user's account is refused with a toast about gender.
        assertEquals("Not available for your gender", ShadowToast.getTextOfLatestToast());
        rank.findViewById(R.id.ll_first).performClick();
        Intent home = shadowOf(rank).getNextStartedActivity();
        assertEquals(CommunityHomeActivity.class.getName(), home.getComponent().getClassName());
        // Tapping first place opens Wang's community home, with his ID 901 as friendsID.
        assertEquals("901", home.getStringExtra("friendsID"));
    }
}
