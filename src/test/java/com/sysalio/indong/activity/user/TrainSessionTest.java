/*
 * Walks a training session from start to end against the test backend: stage sections and their
 * lock, the tips screen, the running session with its voice download, calls, chat and chosen music
 * and trainer voice, background play with its notification and floating view, and the end screen
 * with its record, experience and unlock. TrainPlayer and AudioPlayer are process-wide singletons,
 * so setUp points them at each test's application and tearDown stops training and destroys every
 * controller kept in sessions. The shadow media player gives every file 20 s, so idling the main
 * looper 21 s finishes a session. startSession answers the phone-permission prompt and waits for
 * play; later screens are built from the intents the previous one started.
 */
package com.sysalio.indong.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.community.CommunityWriteTopicActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.db.LocalDbManager;
import com.sysalio.indong.fragment.education.BackMusicFragment;
import com.sysalio.indong.fragment.education.SectionVoiceFragment;
import com.sysalio.indong.helper.AudioPlayer;
import com.sysalio.indong.helper.TrainPlayer;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.server.BackendServer;
import com.sysalio.indong.view.PauseService;
import com.sysalio.indong.view.PlayService;
import com.zenvirix.utils.PreferenceUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Stage sections, tips, the training session with its chat, music and voice, background play, the end screen. */
@RunWith(RobolectricTestRunner.class)
public class TrainSessionTest extends WithBackend {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.saveString(app, "is_agree_privacy_protect", "1");
        // the device's media player: every voice and music file plays 20 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // the players are process-wide singletons holding the application context: point them at this test's application
        for (Object player : new Object[]{TrainPlayer.getInstance(), AudioPlayer.getInstance()}) {
            // Only fields declared on the singleton's own class with type exactly Context are
            // replaced; inherited fields and fields of a subclass type stay as they are.
            for (Field f : player.getClass().getDeclaredFields()) {
                if (f.getType() == Context.class) {
                    f.setAccessible(true);
                    // Robolectric builds a new Application for each test, so a context kept from
                    // an earlier test would belong to a finished environment.
                    f.set(player, app);
                }
            }
        }
    }

    /** The sessions started, destroyed after each test: their timers run on threads of their own and post to the main looper. */
    private final List<ActivityController<UserBeganTrainActivity>> sessions = new ArrayList<>();

    @After
    public void tearDown() {
        // The shared player outlives the activities, so it is stopped first to keep it from
        // playing into the next test.
        TrainPlayer.getInstance().stopTraining();
        // a live session's timer would post its next cycle into the following test's main looper
        for (ActivityController<UserBeganTrainActivity> session : sessions) {
            // Each controller goes through pause, stop and destroy in lifecycle order, including
            // those of sessions that never started play.
            session.pause().stop().destroy();
        }
    }

    /** Logs in as login and the user centre would store the user's details. */
    private void login(String tel) {
        // The same UserInfo object is saved both as the user and as its detail.
        UserInfo info = new Gson().fromJson(server.user(tel), UserInfo.class);
        UserPrefs.saveUserInfo(app, info);
        UserPrefs.saveUserDetail(app, info);
    }

    private static Intent next(Activity a) {
        // Consumes the next intent that activity started; null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog was shown, instead of a NullPointerException from
        // findViewById.
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
    }

    private UserTrainStageActivity openStage(String id) throws Exception {
        // trainStageID names the stage whose sections the screen loads.
        Intent intent = new Intent(app, UserTrainStageActivity.class).putExtra("stageName", "Stage").putExtra("trainStageID", id);
        UserTrainStageActivity stage = Robolectric.buildActivity(UserTrainStageActivity.class, intent).setup().get();
        // The sections arrive from the backend after setup, so the start button may not exist yet.
        await(() -> stage.findViewById(R.id.fl_start) != null);
        return stage;
    }

    @Test
    public void sectionStartNeedsMembershipOrOpensTheTipsForTheTimeOfDay() throws Exception {
        // promotionStageDay is set on the backend's user record; with "0" stage 2 is locked and
        // start leads to the membership screen instead of the tips.
        server.find("users", "userID", "1").addProperty("promotionStageDay", "0");
        login("13800000001");
        UserTrainStageActivity stage = openStage("2");
        assertEquals("Long holds", ((TextView) stage.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, stage.findViewById(R.id.fl_locked).getVisibility());
        stage.findViewById(R.id.fl_start).performClick();
        await(() -> shadowOf(stage).peekNextStartedActivity() != null);
        assertEquals(UserMemberActivity.class.getName(), next(stage).getComponent().getClassName());

        // The second screen is built fresh and reads the changed value; with "30" the lock overlay
        // is gone.
        server.find("users", "userID", "1").addProperty("promotionStageDay", "30");
        UserTrainStageActivity open = openStage("2");
        assertEquals(View.GONE, open.findViewById(R.id.fl_locked).getVisibility());
        // Choosing midday starts the tips for section 803 with timeType 2 and stores that time
        // type in the backend's training state.
        open.findViewById(R.id.rb_midday).performClick();
        await(() -> shadowOf(open).peekNextStartedActivity() != null);
        Intent tips = next(open);
        assertEquals(UserTrainTipActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("803", tips.getStringExtra("sectionID"));
        assertEquals("2", tips.getStringExtra("timeType"));
        assertEquals("2", server.find("trainStates", "userID", "1").get("timeType").getAsString());
    }

    @Test
    public void tipsShowTheSessionAndStartIt() throws Exception {
        login("13800000001");
        UserTrainStageActivity stage = openStage("1");
        // Evening is timeType 3, passed on with section 801 of stage 1.
        stage.findViewById(R.id.rb_evening).performClick();
        await(() -> shadowOf(stage).peekNextStartedActivity() != null);
        Intent intent = next(stage);
        UserTrainTipActivity tips = Robolectric.buildActivity(UserTrainTipActivity.class, intent).setup().get();
        await(() -> ((TextView) tips.findViewById(R.id.tv_user_train_tips)).getText().toString().contains("breathe evenly"));
        android.widget.ListView list = tips.findViewById(R.id.ahlv_user_train_tip_list);
        // Three tips are listed for this section.
        assertEquals(3, list.getAdapter().getCount());

        tips.topViewManager().moreTextView().performClick();
        Intent answer = next(tips);
        assertEquals(WebViewHelperActivity.class.getName(), answer.getComponent().getClassName());
        // The top bar's more button opens the web explanation with explainId 7.
        assertEquals("7", answer.getStringExtra("explainId"));

        // storage permission is not granted and notifications are off: declining both still starts the session
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Notifications were turned off through the shadow notification manager, so a notification
        // prompt follows the storage prompt.
        tips.findViewById(R.id.tv_user_train_welcome_start).performClick();
        // button2 is the negative button; it declines the storage permission prompt.
        clickDialogButton(android.R.id.button2);
        assertEquals("Turn on notifications so training can run in the background", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The session's start appears only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent session = next(tips);
        assertEquals(UserBeganTrainActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("801", session.getStringExtra("sectionID"));
        assertEquals("3", session.getStringExtra("timeType"));
        // The tips screen finishes itself once the session has been started.
        assertTrue(tips.isFinishing());
    }

    private UserBeganTrainActivity startSession(String sectionID, String timeType) throws Exception {
        // The intent carries only the section and time type; the session loads the rest from the
        // backend.
        Intent intent = new Intent(app, UserBeganTrainActivity.class).putExtra("sectionID", sectionID).putExtra("timeType", timeType);
        ActivityController<UserBeganTrainActivity> controller = Robolectric.buildActivity(UserBeganTrainActivity.class, intent).setup();
        // Added before any assertion, so tearDown destroys it even when the test fails here.
        sessions.add(controller);
        UserBeganTrainActivity session = controller.get();
        // the phone-state permission is not granted: the session waits for the answer, and declining it still loads the session
        assertEquals(app.getString(R.string.phone_permission), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Declining the phone-state prompt lets the session go on loading; the wait ends once the
        // shared player plays.
        clickDialogButton(android.R.id.button2);
        await(() -> TrainPlayer.getInstance().isPlaying());
        return session;
    }

    @Test
    public void sessionDownloadsTheVoicePlaysItAndPausesForACall() throws Exception {
        login("13800000001");
        UserBeganTrainActivity session = startSession("801", "1");
        JsonArray records = server.array("trainRecords");
        // The session adds its record when it starts, so the last trainRecords entry is this one,
        // still unfinished.
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("1", record.get("userID").getAsString());
        assertEquals("801", record.get("sectionID").getAsString());
        assertEquals("0", record.get("isFinish").getAsString());
        String voice = TrainPlayer.getInstance().getTrainInfo().getVoiceMusicUrl();
        // The voice URL joins the backend's base URL with section 801 and trainer 81.
        assertEquals(server.baseUrl() + "voice/s801-t81.mp3", voice);
        // The voice is downloaded to the path getFileName derives from its URL, and the local
        // database marks it loaded with "true".
        assertTrue(new File(TrainPlayer.getFileName(voice)).isFile());
        assertEquals("true", LocalDbManager.getInstance(app).getVoiceLoadStatus(voice));
        // Chat messages load separately, so the list may still be null after play starts.
        await(() -> TrainPlayer.getInstance().getTrainInfo().getDanmakuList() != null);
        assertEquals("Day three, getting easier!", TrainPlayer.getInstance().getTrainInfo().getDanmakuList().get(0).getChatContent());
        // the countdown and the wave's words follow the cycles
        await(() -> ((TextView) session.findViewById(R.id.tv_countdown)).getText().toString().matches("00:\\d\\d"));
        assertTrue(((TextView) session.findViewById(R.id.tv_word_content)).getText().toString().startsWith("Squeeze"));

        // An outgoing-call broadcast pauses training; idling the main looper lets it reach the
        // receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TrainPlayer.getInstance().isPlaying());
    }

    @Test
    public void aCallWhileTheSessionLoadsLeavesItToStart() throws Exception {
        login("13800000001");
        // The call arrives before the phone-permission prompt is answered, while the session is
        // still loading.
        Intent intent = new Intent(app, UserBeganTrainActivity.class).putExtra("sectionID", "801").putExtra("timeType", "1");
        sessions.add(Robolectric.buildActivity(UserBeganTrainActivity.class, intent).setup());
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        // Declining afterwards still starts play, so the earlier call does not leave the session
        // paused.
        clickDialogButton(android.R.id.button2);
        await(() -> TrainPlayer.getInstance().isPlaying());
    }

    @Test
    public void finishedSessionEndsWithTheRecordAndTheExperience() throws Exception {
        login("13800000001");
        startSession("803", "2");
        // Each file lasts 20 s, so 21 s of main-looper time runs the session out; the end screen
        // is started through the application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(UserTrainEndActivity.class.getName(), end.getComponent().getClassName());
        // While the end is pending the finished section's ID is kept in preferences; loading the
        // end screen empties it.
        assertEquals("803", PreferenceUtils.getString(app, "train_info_section_id"));

        UserTrainEndActivity screen = Robolectric.buildActivity(UserTrainEndActivity.class, end).setup().get();
        // The +15 experience points show once the end screen has reported the finish.
        await(() -> ((TextView) screen.findViewById(R.id.tv_end_exp_num)).getText().toString().equals("+15"));
        JsonObject record = server.find("trainRecords", "logID", end.getStringExtra("logID"));
        assertEquals("1", record.get("isFinish").getAsString());
        // The record is updated in place, finished with the 20 s played, and the user's cumulative
        // duration on the backend becomes 170.
        assertEquals("20", record.get("duration").getAsString());
        assertEquals("170", server.user("13800000001").get("cumulativeExerciseDuration").getAsString());
        assertEquals("", PreferenceUtils.getString(app, "train_info_section_id"));

        // a short text is refused; a longer one is stored with the feeling and offered for publishing
        EditText text = screen.findViewById(R.id.et_more_experience);
        text.setText("Good");
        screen.findViewById(R.id.tv_submit_exp).performClick();
        // "Good" is too short and is refused with this toast.
        assertEquals("Please write your training experience", ShadowToast.getTextOfLatestToast());
        text.setText("Holding longer than last week, felt fine.");
        RadioGroup feelings = screen.findViewById(R.id.feeling_group);
        // The first feeling is sent as feelType "1".
        feelings.check(feelings.getChildAt(0).getId());
        screen.findViewById(R.id.tv_submit_exp).performClick();
        // The request's progress dialog is kept so the later wait can tell the publish question
        // apart from it.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> server.find("trainExperiences", "sectionID", "803") != null);
        JsonObject experience = server.find("trainExperiences", "sectionID", "803");
        assertEquals("1", experience.get("feelType").getAsString());
        assertEquals("1", experience.get("userID").getAsString());
        // the publish question, once the request's progress dialog has given way to it
        await(() -> ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing());
        // Accepting the publish question opens the topic editor with the experience text as
        // endContent.
        clickDialogButton(android.R.id.button1);
        Intent publish = next(screen);
        assertEquals(CommunityWriteTopicActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("Holding longer than last week, felt fine.", publish.getStringExtra("endContent"));
    }

    @Test
    public void chatDuringTheSessionIsForMembersAndNeedsText() throws Exception {
        // User 2, with girlsDay "0", gets the membership toast and no input popup.
        server.find("users", "userID", "2").addProperty("girlsDay", "0");
        login("13800000002");
        UserBeganTrainActivity guest = startSession("805", "1");
        await(() -> TrainPlayer.getInstance().getTrainInfo().getDanmakuList() != null);
        // Turning the switch on here is stored in preferences and still holds in the next session.
        guest.findViewById(R.id.tv_danmaku_switch).performClick();
        guest.findViewById(R.id.tv_send_danmaku).performClick();
        assertEquals("Please buy a membership first", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getLatestPopupWindow());
        // The singleton player keeps running after the first session, so it is stopped before the
        // second starts.
        TrainPlayer.getInstance().stopTraining();

        login("13800000001");
        UserBeganTrainActivity session = startSession("801", "1");
        await(() -> TrainPlayer.getInstance().getTrainInfo().getDanmakuList() != null);
        // the danmaku switch stays on from the last session
        assertEquals("true", PreferenceUtils.getString(app, "isOpenDanMuKu"));
        // For this user the send button opens a popup window with the input; an empty send is
        // refused with a toast.
        session.findViewById(R.id.tv_send_danmaku).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.txt_literatureInfo_send).performClick();
        assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.edit_sendPublicChat_input)).setText("Keep going everyone");
        popup.findViewById(R.id.txt_literatureInfo_send).performClick();
        // The message is stored in the backend's stageTrainChats under the sender's ID, and the
        // session's list grows from one message to two.
        await(() -> server.count("stageTrainChats", "userID", "1") == 1);
        assertEquals("Keep going everyone", server.find("stageTrainChats", "userID", "1").get("chatContent").getAsString());
        await(() -> TrainPlayer.getInstance().getTrainInfo().getDanmakuList().size() == 2);
    }

    private static <T> T fragment(UserCheckMusicAndTerActivity a, Class<T> type) {
        // The chooser holds both fragments at once; the first of the requested type is returned.
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private static void clickRow(ListView list, int index, int id) {
        // The list's own adapter counts header views, so the data index is shifted by
        // getHeaderViewsCount before the row is drawn.
        list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list).findViewById(id).performClick();
    }

    @Test
    public void chosenMusicAndTrainerVoiceAreWhatTheSessionPlays() throws Exception {
        login("13800000001");
        UserBeganTrainActivity session = startSession("801", "1");
        // The disc icon pauses training and opens the chooser; its intent is kept for returning
        // the result.
        session.findViewById(R.id.user_begin_train_disc_icon).performClick();
        assertFalse(TrainPlayer.getInstance().isPlaying());
        Intent pick = next(session);
        UserCheckMusicAndTerActivity chooser = Robolectric.buildActivity(UserCheckMusicAndTerActivity.class, pick).setup().get();
        BackMusicFragment music = fragment(chooser, BackMusicFragment.class);
        SectionVoiceFragment voices = fragment(chooser, SectionVoiceFragment.class);
        // Both pages load two entries each from the backend.
        await(() -> music.getPageDataList().size() == 2 && voices.getPageDataList().size() == 2);

        chooser.findViewById(R.id.tv_check).performClick();
        // Row 1 is picked in both lists; the trainer choice asks for confirmation and is saved on
        // the backend as trainTeachID "82".
        clickRow(music.getPageListView(), 1, R.id.tv_music_action);
        clickRow(voices.getPageListView(), 1, R.id.tv_voice_action);
        clickDialogButton(android.R.id.button1);
        // has() guards the wait, since the user record may lack trainTeachID until the choice is
        // saved.
        await(() -> "82".equals(server.user("13800000001").has("trainTeachID") ? server.user("13800000001").get("trainTeachID").getAsString() : ""));
        chooser.findViewById(R.id.iv_music_confirm_button).performClick();
        assertTrue(chooser.isFinishing());

        // The chooser's result intent is delivered to the session under the original request, as
        // on return from the chooser.
        shadowOf(session).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        await(() -> TrainPlayer.getInstance().isPlaying() && AudioPlayer.getInstance().isPlaying());
        // After the result the voice is section 801's for trainer 82, and the chosen track is
        // stored as background music and switched on.
        assertEquals(server.baseUrl() + "voice/s801-t82.mp3", TrainPlayer.getInstance().getTrainInfo().getVoiceMusicUrl());
        assertEquals(server.baseUrl() + "voice/m812.mp3", PreferenceUtils.getString(app, "bgMusicUrl"));
        assertEquals("true", PreferenceUtils.getString(app, "isOpenBgMusic"));
    }

    @Test
    public void aTrainerVoiceThatCannotBeSavedSaysSo() throws Exception {
        login("13800000001");
        Intent pick = new Intent(app, UserCheckMusicAndTerActivity.class).putExtra("sectionID", "801").putExtra("timeType", "1");
        UserCheckMusicAndTerActivity chooser = Robolectric.buildActivity(UserCheckMusicAndTerActivity.class, pick).setup().get();
        SectionVoiceFragment voices = fragment(chooser, SectionVoiceFragment.class);
        await(() -> voices.getPageDataList().size() == 2);
        // Stopping the backend after the list loaded makes saving the trainer choice fail.
        server.stop();
        clickRow(voices.getPageListView(), 1, R.id.tv_voice_action);
        clickDialogButton(android.R.id.button1);
        await(() -> "Network error, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure a toast shows and the dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void minimisedSessionPlaysInTheBackgroundAndComesBack() throws Exception {
        login("13800000001");
        UserBeganTrainActivity session = startSession("802", "1");
        // The top bar's more button minimises the session and starts MainActivity.
        session.topViewManager().moreTextView().performClick();
        Intent home = next(session);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        FloatingMagnetView floating = FloatingView.get().getView();
        // The floating view is attached to the main screen's content view.
        assertEquals(main.findViewById(android.R.id.content), floating.getParent());

        // the app goes to the background: the service shows the notification, whose button pauses and plays
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Starting and then stopping the process lifecycle takes the app to the background, which
        // starts BeganTrainService.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BeganTrainService.class.getName(), service.getComponent().getClassName());
        BeganTrainService began = Robolectric.buildService(BeganTrainService.class, service).create().startCommand(0, 1).get();
        // The service runs in the foreground with its notification under ID 10003.
        assertEquals(10003, shadowOf(began).getLastForegroundNotificationId());
        // PauseService and PlayService are started in turn; the shared player pauses and then
        // plays again.
        Robolectric.buildService(PauseService.class).create().startCommand(0, 1);
        assertFalse(TrainPlayer.getInstance().isPlaying());
        Robolectric.buildService(PlayService.class).create().startCommand(0, 1);
        assertTrue(TrainPlayer.getInstance().isPlaying());

        // tapping the floating view returns to the session, which goes on without a new record
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The tap starts the session again from the main screen; its controller is kept so
        // tearDown destroys it.
        Intent back = next(main);
        assertEquals(UserBeganTrainActivity.class.getName(), back.getComponent().getClassName());
        sessions.add(Robolectric.buildActivity(UserBeganTrainActivity.class, back).setup());

        // the session ends in the background; back in front, the app offers its end screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The session runs out in the background and starts the end screen; that intent's logID is
        // kept.
        String logID = shadowOf(app).getNextStartedActivity().getStringExtra("logID");
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Back in the foreground the end screen is started again with the same logID, and section
        // 802 still has one record, so returning added none.
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(UserTrainEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(logID, end.getStringExtra("logID"));
        assertEquals(1, server.count("trainRecords", "sectionID", "802"));
    }

    /**
     * Finished records get duration "20", the length of every media file in these tests, and
     * unfinished ones "0".
     */
    private void addRecord(String logID, String isFinish, String addTime) {
        JsonObject r = new JsonObject();
        String[][] values = {{"logID", logID}, {"userID", "1"}, {"sectionID", "801"}, {"trainStageID", "1"}, {"timeType", "1"},
                {"duration", "1".equals(isFinish) ? "20" : "0"}, {"isFinish", isFinish}, {"addTime", addTime}};
        for (String[] v : values) {
            r.addProperty(v[0], v[1]);
        }
        server.array("trainRecords").add(r);
    }

    @Test
    public void completedSectionUnlocksTheNextFromTheEndScreen() throws Exception {
        login("13800000001");
        addRecord("8001", "1", "2024-03-01 08:00:00");
        addRecord("8002", "1", "2024-03-02 08:00:00");
        // Two earlier finished records and one unfinished record for now, all of section 801; the
        // end screen then reports log 8003.
        addRecord("8003", "0", BackendServer.now());
        Intent intent = new Intent(app, UserTrainEndActivity.class).putExtra("logID", "8003").putExtra("sectionID", "801");
        UserTrainEndActivity screen = Robolectric.buildActivity(UserTrainEndActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_complete) != null);
        Dialog complete = ShadowDialog.getLatestDialog();
        // The completion dialog names the section; committing stores the unlock with mark "3".
        assertEquals("You completed Warm-up", ((TextView) complete.findViewById(R.id.tv_dialog_complete)).getText().toString());
        complete.findViewById(R.id.tv_dialog_commit).performClick();
        await(() -> server.find("trainUnlocks", "userID", "1") != null);
        assertEquals("3", server.find("trainUnlocks", "userID", "1").get("mark").getAsString());

        // the stage now opens on the next section
        UserTrainStageActivity stage = openStage("1");
        ViewPager pager = stage.findViewById(R.id.vp_stage_pager);
        // Stage 1 then opens on page 1, the next section.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theMiddleFeelingIsSentAsTwo() throws Exception {
        login("13800000001");
        // A finished record of section 801 is handed to the end screen, which here only takes the
        // experience.
        addRecord("8004", "1", BackendServer.now());
        Intent intent = new Intent(app, UserTrainEndActivity.class).putExtra("logID", "8004").putExtra("sectionID", "801");
        UserTrainEndActivity screen = Robolectric.buildActivity(UserTrainEndActivity.class, intent).setup().get();
        await(() -> screen.findViewById(R.id.feeling_group) != null);
        ((EditText) screen.findViewById(R.id.et_more_experience)).setText("Holding longer than last week, felt fine.");
        // the feelings are the group's children 0, 2 and 4, with spaces between
        RadioGroup feelings = screen.findViewById(R.id.feeling_group);
        feelings.check(feelings.getChildAt(0).getId());
        // Checking child 2 after child 0 leaves the middle feeling checked, sent as feelType "2".
        feelings.check(feelings.getChildAt(2).getId());
        screen.findViewById(R.id.tv_submit_exp).performClick();
        // The wait ends when section 801 has four experiences; the test reads the new one at index
        // 3 of the array.
        await(() -> server.count("trainExperiences", "sectionID", "801") == 4);
        JsonArray experiences = server.array("trainExperiences");
        assertEquals("2", experiences.get(3).getAsJsonObject().get("feelType").getAsString());
    }

    @Test
    public void sessionCountsDownOnADeviceThatWritesDecimalCommas() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma; progress and countdown must still read
        // as digits with % and as mm:ss.
        Locale.setDefault(Locale.GERMANY);
        try {
            login("13800000001");
            UserBeganTrainActivity session = startSession("801", "1");
            await(() -> ((TextView) session.findViewById(R.id.tv_progress)).getText().toString().matches("\\d+%")
                    && ((TextView) session.findViewById(R.id.tv_countdown)).getText().toString().matches("00:\\d\\d"));
        } finally {
            // Restored in finally so later tests format with the old default.
            Locale.setDefault(locale);
        }
    }
}
