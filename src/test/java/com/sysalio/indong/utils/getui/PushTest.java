/*
 * Robolectric test of the push path: each case hands a client id or a JSON payload to PushManager,
 * then runStartedService takes the service intent the SDK queued on the shadow application and
 * runs GetuiIntentService through it. The test then reads the result from UserPrefs, from the
 * shadow NotificationManager or from the queue of started activities. Every delivery must be
 * followed by runStartedService, because nothing is handled until the queued intent is run, and
 * each run uses up one queued intent. The user JSON and the base URL come from the server
 * inherited from WithBackend.
 */
package com.sysalio.indong.utils.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.merchant.MallOrderDetailActivity;
import com.sysalio.indong.activity.user.UserFansActivity;
import com.sysalio.indong.base.DiaLogActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the push host sends reaches GetuiIntentService as the SDK hands it on (the Getui stand-in plays the host). */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends WithBackend {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the service the SDK started, as the system would. */
    private void runStartedService() {
        // getNextStartedService removes and returns the oldest queued start, so exactly one call
        // must follow each delivery; if nothing was queued it yields null and the next line fails
        // on getComponent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetuiIntentService.class.getName(), started.getComponent().getClassName());
        // create runs onCreate before startCommand hands over the intent with flags 0 and start id
        // 1, the order the system itself would use.
        Robolectric.buildService(GetuiIntentService.class, started).create().startCommand(0, 1);
    }

    private Notification push(String type, String logoid, String content, String url) {
        // Fields are spliced in with no escaping, so no argument may hold a quote or a backslash;
        // push("2", "1501", ...) yields {"type":"2","id":"1","logoid":"1501",...}, and the id is
        // always "1".
        String payload = "{\"type\":\"" + type + "\",\"id\":\"1\",\"logoid\":\"" + logoid + "\",\"title\":\"Indong\",\"content\":\""
                + content + "\",\"info_url\":\"" + url + "\"}";
        assertTrue(PushManager.getInstance().deliverMessage("task" + type, "msg" + type, payload.getBytes(StandardCharsets.UTF_8)));
        runStartedService();
        // The notification is looked up by the id Integer.parseInt(type), so type must be a
        // decimal integer; a type of "2" reads notification 2.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(type));
    }

    @Test
    public void clientIdStoredAndMessagesNotifyByType() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PushManager.getInstance().deliverClientId("cid1500"));
        runStartedService();
        assertEquals("cid1500", UserPrefs.getClientId(app));

        // a new client id leaves a logged-in user logged in
        UserPrefs.saveUserInfo(app, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
        assertTrue(PushManager.getInstance().deliverClientId("cid1600"));
        runStartedService();
        assertEquals("cid1600", UserPrefs.getClientId(app));
        assertTrue(UserPrefs.isLoggedIn(app));

        // Type 2 carries the order id in logoid, and the test expects it back as the orderID extra
        // of the activity the notification opens.
        Notification order = push("2", "1501", "Your order has shipped", "");
        assertEquals("Your order has shipped", order.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent set as contentIntent and gives the Intent it
        // would launch.
        Intent opens = shadowOf(order.contentIntent).getSavedIntent();
        assertEquals(MallOrderDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1501", opens.getStringExtra("orderID"));

        // Type 9 opens info_url in the web view helper and passes it unchanged as the url extra;
        // the logoid "0" is not looked at.
        opens = shadowOf(push("9", "0", "New rules", server.baseUrl() + "explainpage?explainID=1").contentIntent).getSavedIntent();
        assertEquals(WebViewHelperActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(server.baseUrl() + "explainpage?explainID=1", opens.getStringExtra("url"));

        // a new fan comes with neither a logo id nor a link, and still notifies
        PushManager.getInstance().deliverMessage("task4", "msg4", "{\"type\":\"4\",\"title\":\"Indong\",\"content\":\"A new fan\"}".getBytes(StandardCharsets.UTF_8));
        runStartedService();
        Notification fan = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        assertEquals(UserFansActivity.class.getName(), shadowOf(fan.contentIntent).getSavedIntent().getComponent().getClassName());

        // The test looks for no notification for type -1; the case passes only if handling it
        // started DiaLogActivity as the next activity in the shadow application's started queue.
        PushManager.getInstance().deliverMessage("task-1", "msg-1", "{\"type\":\"-1\"}".getBytes(StandardCharsets.UTF_8));
        runStartedService();
        assertEquals(DiaLogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
