/*
 * Exercises the record screens against the test backend: the training-record calendar and its day
 * list, attendance statistics, the experience list, clearing a user's training records, and the
 * training room with its video and article pages. Tests seed the backend's arrays, mostly
 * trainRecords through record, then open a screen with AssessmentTest.open and read its views as
 * text. Several helpers reach into library internals by reflection: marks reads the calendar's
 * scheme map, scrollToEnd calls a list's scroll listener, and the player test reads the video
 * view's URL. Before each test setUp stores the privacy agreement and logs in user "1"; some tests
 * log in another user on top.
 */
package com.sysalio.indong.activity.user;

import static com.sysalio.indong.activity.user.AssessmentTest.next;
import static com.sysalio.indong.activity.user.AssessmentTest.open;
import static com.sysalio.indong.activity.user.AssessmentTest.row;
import static com.sysalio.indong.activity.user.AssessmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import xyz.doikki.videoplayer.player.BaseVideoView;

/** The record calendar, statistics, experiences, clearing footprints, the training room, articles and videos. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test and used both for the seeded records' times and for the days the tests
     * tap and compare.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        // Saves the backend's record for this phone number as the current user; records seeded for
        // userID "1" belong to this user.
        login("13800000001");
    }

    private void login(String tel) {
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user(tel), UserInfo.class));
    }

    /** A training record as the training screens store it. */
    private void record(String userID, LocalDate day, String time, int seconds, boolean finished) {
        JsonObject rec = new JsonObject();
        // nextId gives the backend's next free logID, so seeded records do not collide with its
        // own.
        rec.addProperty("logID", String.valueOf(server.nextId("trainRecords", "logID")));
        rec.addProperty("userID", userID);
        rec.addProperty("sectionID", "801");
        rec.addProperty("trainStageID", "1");
        rec.addProperty("timeType", "1");
        rec.addProperty("duration", String.valueOf(seconds));
        rec.addProperty("isFinish", finished ? "1" : "0");
        // LocalDate prints as yyyy-MM-dd, giving the date-space-time form of addTime.
        rec.addProperty("addTime", day + " " + time);
        server.array("trainRecords").add(rec);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> marks(CalendarView calendar) throws Exception {
        // The calendar keeps its marked days in a private field named schemes; reading it lets the
        // test count marks without drawing them.
        Field f = CalendarView.class.getDeclaredField("schemes");
        f.setAccessible(true);
        return (Map<String, ?>) f.get(calendar);
    }

    private static String key(LocalDate d) {
        // Strips the dashes of the ISO form, so yyyy-MM-dd becomes yyyyMMdd, the form the scheme
        // map is checked with.
        return d.toString().replace("-", "");
    }

    /** Taps a day of the month the calendar shows (six weeks from the Sunday on or before the 1st). */
    private static void tapDay(CalendarView calendar, LocalDate day) {
        // Child 1 is taken as the month view; it is measured 700 px wide with free height and laid
        // out so touch points fall on its cells.
        View month = calendar.getChildAt(1);
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, 700, month.getMeasuredHeight());
        // getValue runs from 1 for Monday to 7 for Sunday, so % 7 gives the first day's column
        // with Sunday as 0; in a month starting on a Wednesday (3), day 10 is cell 3 + 9 = 12.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Each column is 100 px and each of six rows a sixth of the height; cell 12 is tapped at x
        // = 5 * 100 + 50 = 550 and y = 1.5 * height / 6, its middle.
        float x = cell % 7 * 100 + 50, y = (cell / 7 + 0.5f) * month.getMeasuredHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void scrollToEnd(ListView list) throws Exception {
        row(list, 0);
        // The listener sits in AbsListView's private mOnScrollListener; calling it directly
        // replaces a real fling.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        // Reports the whole list visible, the last visible item at the total count, then an idle
        // state; the test then expects the next page to be added.
        l.onScroll(list, 0, list.getCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void recordCalendarMarksTheDaysTrainedAndListsADaysRecords() throws Exception {
        // Day 1 of this month, or day 2 when today is the 1st, so both days lie in the month shown
        // and differ.
        LocalDate other = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
        record("1", today, "08:00:00", 300, true);
        record("1", other, "20:00:00", 20, false);
        // A record a month back and one of user 901 today are seeded so that the marks can be seen
        // to leave them out.
        record("1", today.minusMonths(1), "08:00:00", 300, true);
        record("901", today, "09:00:00", 300, true);
        UserTrainRecordActivity screen = open(UserTrainRecordActivity.class, new Intent(ctx, UserTrainRecordActivity.class));
        // These totals are the backend's figures for user "1", not only the records seeded here.
        await(() -> "4".equals(text(screen, R.id.tv_cumulative_completion_times)));
        assertEquals("3", text(screen, R.id.tv_cumulative_completion_days));
        assertEquals("2", text(screen, R.id.tv_cumulative_exercise_duration));
        assertEquals("min", text(screen, R.id.tv_cumulative_exercise_duration_unit));
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        // Only today and other are marked: last month's record falls in another month and user
        // 901's belongs to someone else.
        assertEquals(2, marks(calendar).size());
        assertTrue(marks(calendar).containsKey(key(today)) && marks(calendar).containsKey(key(other)));
        ListView records = screen.findViewById(R.id.lv_train_record_info);
        // The list starts on today and holds only the one record of user "1".
        assertEquals(1, records.getAdapter().getCount());
        // 300 s after 08:00 ends at 08:05, and the duration reads as 5.0 min.
        assertEquals("08:00-08:05", ((TextView) row(records, 0).findViewById(R.id.tv_train_record_time)).getText().toString());
        assertEquals("Basic stage Warm-up 早 5.0 min", ((TextView) row(records, 0).findViewById(R.id.tv_train_record_content)).getText().toString());

        // Tapping the other day shows its date unpadded and loads its 20 s record, which starts
        // and ends within 20:00 and shows its duration in seconds.
        tapDay(calendar, other);
        String date = other.getYear() + "-" + other.getMonthValue() + "-" + other.getDayOfMonth();
        assertEquals(date, text(screen, R.id.tv_calendar_date));
        await(() -> "20:00-20:00".equals(((TextView) row(records, 0).findViewById(R.id.tv_train_record_time)).getText().toString()));
        assertEquals("Basic stage Warm-up 早 20 sec", ((TextView) row(records, 0).findViewById(R.id.tv_train_record_content)).getText().toString());
    }

    @Test
    public void statisticsCountAttendanceOverTheDaysAsked() throws Exception {
        // User 902 is used here, whose records this test seeds.
        login("13800000902");
        for (int i = 0; i < 3; i++) {
            record("902", today, "08:00:00", 300, true);
        }
        record("902", today.minusDays(1), "08:00:00", 300, true);
        record("902", today.minusDays(1), "12:00:00", 300, true);
        record("902", today.minusDays(1), "20:00:00", 100, false);
        record("902", today.minusDays(3), "08:00:00", 300, true);
        UserTrainStatisticsActivity screen = open(UserTrainStatisticsActivity.class, new Intent(ctx, UserTrainStatisticsActivity.class));
        // since the first record: 4 days of 3 sessions, 6 trained
        await(() -> "Over 4 days".equals(text(screen, R.id.tv_user_train_statistics_times)));
        // Today has 3 finished sessions, yesterday 2 finished and 1 unfinished, three days back 1
        // finished: 6 of 4 × 3 = 12 sessions trained, 6 missed, and 6 / 12 gives 50.00.
        assertEquals("6", text(screen, R.id.tv_user_train_statistics_train));
        assertEquals("6", text(screen, R.id.tv_user_train_statistics_absent));
        assertEquals("50.00", text(screen, R.id.tv_user_train_statistics_attendance));
        assertEquals("Bad", text(screen, R.id.tv_user_train_statistics_grade));

        screen.findViewById(R.id.tv_user_train_statistics_btn).performClick();
        // An empty day count is refused with a toast.
        assertEquals("Please enter a number of days", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_user_train_statistics_input)).setText("2");
        screen.findViewById(R.id.tv_user_train_statistics_btn).performClick();
        await(() -> "Over 2 days".equals(text(screen, R.id.tv_user_train_statistics_times)));
        // Over the last 2 days 6 sessions were due and 5 finished, so 5 / 6 gives 83.33 with two
        // decimals; the unfinished one is not counted.
        assertEquals("5", text(screen, R.id.tv_user_train_statistics_train));
        assertEquals("83.33", text(screen, R.id.tv_user_train_statistics_attendance));
        assertEquals("Average", text(screen, R.id.tv_user_train_statistics_grade));
    }

    @Test
    public void experiencesAreListedAndDeleted() throws Exception {
        UserExperienceActivity screen = open(UserExperienceActivity.class, new Intent(ctx, UserExperienceActivity.class));
        // The first ListView met in a depth-first walk of the window's views.
        ListView list = find(screen.getWindow().getDecorView(), ListView.class);
        await(() -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("Tired in the evening.", ((TextView) newest.findViewById(R.id.tv_train_experience_content)).getText().toString());
        assertEquals("Lin", ((TextView) newest.findViewById(R.id.tv_train_experience_nickname)).getText().toString());
        // the row's swipe menu: Delete, then confirm
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) newest).getChildAt(0)).getChildAt(1);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        confirm();
        await(() -> rows(list) == 1);
        // Only experience 902, the newest row, leaves the backend; 903 stays and moves up.
        assertEquals(null, server.find("trainExperiences", "experienceID", "902"));
        assertNotNull(server.find("trainExperiences", "experienceID", "903"));
        assertEquals("Easier to hold than yesterday.", ((TextView) row(list, 0).findViewById(R.id.tv_train_experience_content)).getText().toString());
    }

    @Test
    public void clearingFootprintsRemovesTheUsersRecords() throws Exception {
        // User 901 gets the seeded record here, while user "1" keeps its two, so clearing is shown
        // to touch only the logged-in user.
        login("13800000901");
        record("901", today, "08:00:00", 300, true);
        UserSetActivity set = open(UserSetActivity.class, new Intent(ctx, UserSetActivity.class));
        set.findViewById(R.id.ll_clear_train).performClick();
        confirm();
        await(() -> server.count("trainRecords", "userID", "901") == 0);
        assertEquals(2, server.count("trainRecords", "userID", "1"));
        // Clearing also resets the user's cumulative exercise duration on the backend.
        assertEquals("0", server.user("13800000901").get("cumulativeExerciseDuration").getAsString());
    }

    @Test
    public void trainingRoomPagesVideosAndOpensArticlesAndThePlayer() throws Exception {
        // Adds fifteen videos, IDs 910 to 924 with order weights 10 to 24, to the backend's
        // videos.
        for (int i = 0; i < 15; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("videoID", String.valueOf(910 + i));
            v.addProperty("videoName", "Lesson " + i);
            v.addProperty("videoUrl", "video/" + (910 + i) + ".mp4");
            v.addProperty("orderWeight", String.valueOf(10 + i));
            server.array("videos").add(v);
        }
        UserTrainRoomActivity room = open(UserTrainRoomActivity.class, new Intent(ctx, UserTrainRoomActivity.class));
        ViewGroup pages = room.findViewById(R.id.vp_content);
        // The video fragment and its adapter appear only after the room loads, so the lookup is
        // repeated until both exist.
        await(() -> videoList(room) != null && videoList(room).getAdapter() != null);
        ListView videos = videoList(room);
        // the men's videos: 2 + 1 + 15, 15 a page
        assertEquals(15, rows(videos));
        // After the simulated scroll the remaining 3 rows arrive, 18 in all.
        scrollToEnd(videos);
        await(() -> rows(videos) == 18);
        videos.performItemClick(row(videos, 2), 2 + videos.getHeaderViewsCount(), 0);
        // the player's media, as the device would find it at that address
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "video/901.mp4"), new ShadowMediaPlayer.MediaInfo(200000, 0));
        // With its 200000 ms duration registered, the shadow media player accepts that URL when
        // the player screen sets it.
        UserVideoActivity player = next(room, UserVideoActivity.class);
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        BaseVideoView<?> video = player.findViewById(R.id.videoView);
        // mUrl is private in BaseVideoView; it holds the address set on the player, the backend's
        // base URL plus the video path.
        assertEquals(server.baseUrl() + "video/901.mp4", url.get(video));
        int state = video.getCurrentPlayState();
        // Any state from preparing to playing is accepted, since the shadow player may not have
        // reached playback yet.
        assertTrue(state >= BaseVideoView.STATE_PREPARING && state <= BaseVideoView.STATE_PLAYING);

        RadioGroup tabs = room.findViewById(R.id.rg_tab);
        // The second radio button switches the pager to the article page.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pages).getCurrentItem());
        ListView articles = articleList(room);
        await(() -> rows(articles) == 2);
        articles.performItemClick(row(articles, 0), articles.getHeaderViewsCount(), 0);
        PopularScienceWordsDetailsActivity article = next(room, PopularScienceWordsDetailsActivity.class);
        await(() -> "What the pelvic floor does".equals(text(article, 2131297622)));
        assertTrue(text(article, 2131297820).startsWith("13 views"));
        // The shown view count matches the backend's articleViews for the opened article.
        assertEquals("13", server.find("articles", "articleID", "901").get("articleViews").getAsString());
        WebView web = article.findViewById(2131297882);
        // The article body loads the backend's article page for its ID in the WebView.
        assertEquals(server.baseUrl() + "articlepage?articleID=901", shadowOf(web).getLastLoadedUrl());
    }

    /** The data rows a list shows (headers and footers left out). */
    private static int rows(ListView list) {
        // Here getAdapter's count includes header and footer views, so both are subtracted; a list
        // without an adapter yet counts as zero.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself first, then each child in order; null when nothing in the
        // tree matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView videoList(UserTrainRoomActivity room) {
        return list(room, 0);
    }

    private static ListView articleList(UserTrainRoomActivity room) {
        return list(room, 1);
    }

    private static ListView list(UserTrainRoomActivity room, int page) {
        // Page 0 maps to the video list fragment and page 1 to the article list; null while that
        // fragment is not attached, which the room test's await relies on.
        for (androidx.fragment.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (page == 0 && f instanceof com.sysalio.indong.fragment.education.VideoListFragment) {
                return ((com.sysalio.indong.fragment.education.VideoListFragment) f).getPageListView();
            }
            if (page == 1 && f instanceof com.sysalio.indong.fragment.education.ArticleListFragment) {
                return ((com.sysalio.indong.fragment.education.ArticleListFragment) f).getPageListView();
            }
        }
        return null;
    }
}
