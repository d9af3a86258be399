/*
 * Handles callbacks from the Getui push SDK. A received client id is stored in preferences. Each
 * transparent message is acknowledged to the SDK, and its payload is parsed as JSON. A "type" of
 * "-1" opens a dialog activity directly. Any other type becomes a system notification, and
 * showNotification maps that type to the activity the notification opens. The remaining SDK
 * callbacks are left as no-ops.
 */
package com.sysalio.indong.utils.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.VersionCompare;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.activity.merchant.MallOrderDetailActivity;
import com.sysalio.indong.activity.user.UserFansActivity;
import com.sysalio.indong.activity.user.UserFemaleMemberActivity;
import com.sysalio.indong.activity.user.UserInActivity;
import com.sysalio.indong.activity.user.UserMemberActivity;
import com.sysalio.indong.base.DiaLogActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.UserPrefs;

import org.json.JSONObject;

/**
 * Desc:自定义个推GTIntentService处理消息
 */
public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiIntentService";

    /**
     * Android instantiates services reflectively, so a public no-argument constructor must exist.
     */
    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
        LogUtils.log(TAG, "onReceiveServicePid==");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.log(TAG, "onReceiveClientId==" + clientid);
        // A null or empty id is ignored, so an id already saved is never overwritten with a blank
        // one.
        if (!TextUtils.isEmpty(clientid)) {
            PreferenceUtils.saveString(context, PreferenceKeys.clientId, clientid);

            if (UserPrefs.isLoggedIn(context)) {
                markClientRegistered(context, clientid);
            }
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogUtils.log(TAG, "onReceiveMessageData==");
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String clientid = msg.getClientId();

        // The feedback call comes before the payload is parsed, so the message is acknowledged
        // even if parsing later fails.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload != null) {
            try {
                // The platform default charset is used for decoding, and on Android that is UTF-8.
                String data = new String(payload);
                Log.i(TAG, "data==" + data);
                JSONObject jsonObject = new JSONObject(data);
                // opt returns null when "type" is missing, so toString throws and the catch below
                // drops the message. A numeric type such as 5 becomes "5".
                String type = jsonObject.opt("type").toString();
                if ("-1".equals(type)) {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context, not from an activity.
                    Intent diaLogIntent = new Intent(context, DiaLogActivity.class);
                    diaLogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(diaLogIntent);
                } else {
                    // optString yields "" for any missing key. The title is shown only on the
                    // pre-8.0 path below.
                    String id = jsonObject.optString("id");
                    String logoid = jsonObject.optString("logoid");
                    String title = jsonObject.optString("title");
                    String content = jsonObject.optString("content");
                    String content_url = jsonObject.optString("info_url");
                    showNotification(context, type, id, logoid, title, content, content_url);
                }
            } catch (Exception e) {
                // Malformed JSON and a missing type both end here, and no notification is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Notification-type messages, notification clicks, online-state changes and command results
     * are deliberately ignored.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * Builds the tap Intent from the type, then posts the notification. For example, type "2"
     * opens MallOrderDetailActivity with "orderID" set to logoid. Type "0", types "9" through "15"
     * and any unknown type all open the web view with content_urlL.
     */
    private void showNotification(Context context, String type, String id, String logoid, String title, String content, String content_urlL) {
        Intent intent;
        switch (type) {
            case "0":
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", getString(com.sysalio.indong.R.string.user_notice));
                intent.putExtra("url", content_urlL);
                break;
            case "1":
            case "2":
            case "3":
                intent = new Intent(context, MallOrderDetailActivity.class);
                intent.putExtra("orderID", logoid);
                break;

            case "4":
                intent = new Intent(context, UserFansActivity.class);
                break;

            case "5":
            case "6":
            case "7":
            case "8":
            case "16":
                // The member page depends on the stored "user_sex" value. Only "0" selects
                // UserMemberActivity; any other value, including a missing one, selects
                // UserFemaleMemberActivity.
                String type1 = UserPrefs.getString(context, "user_sex");
                if ("0".equals(type1)) {
                    intent = new Intent(context, UserMemberActivity.class);
                } else {
                    intent = new Intent(context, UserFemaleMemberActivity.class);
                }
                break;
            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
            case "14":
            case "15":
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", getString(com.sysalio.indong.R.string.user_notice));
                intent.putExtra("url", content_urlL);
                break;

            case "17":
                intent = new Intent(context, UserInActivity.class);
                break;

            case "18":
            case "19":
                intent = new Intent(context, CommunityOfficialDetailsActivity.class);
                intent.putExtra("topicID", logoid);
                break;
            default:
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", getString(com.sysalio.indong.R.string.user_notice));
                intent.putExtra("url", content_urlL);
                break;
        }
        // The notification tap also launches from outside an activity, so a new task is needed
        // here too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every notification uses request code 0. The system therefore matches PendingIntents by
        // their target Intent alone, and FLAG_UPDATE_CURRENT replaces the extras of a matching
        // one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Android 8.0 and later will not show a notification without a channel. Creating a channel
        // whose id already exists does not make a second channel, so calling this on every message
        // is harmless.
        if (Build.VERSION.SDK_INT >= 26) {//Android 8.0适配
            String id_ = "com.sysalio.indong";
            String name_ = getString(R.string.hint_notice);
            int importance_ = NotificationManager.IMPORTANCE_HIGH;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id_);
            builder.setSmallIcon(com.sysalio.indong.R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.sysalio.indong.R.mipmap.ic_launcher));//通知显示的图标
            // On this path the app name is shown as the title and the payload title is not used.
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(content);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationChannel mChannel = new NotificationChannel(id_, name_, importance_);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification notification = builder.build();
            // The notification id is derived from the type string, so a new message of the same
            // type replaces the one already on screen.
            mNotificationManager.notify(VersionCompare.stringToInt(type, 0), notification);
        } else {
            // Below API 26 the channel id is ignored. The fixed id 1 passed to notify means each
            // new notification replaces the previous one, whatever its type.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.sysalio.indong");
            builder.setAutoCancel(true);//自动消失
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(pendingIntent);
            builder.setTicker(getString(R.string.hint_new_msg));
            builder.setSmallIcon(com.sysalio.indong.R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.sysalio.indong.R.mipmap.ic_launcher));//通知显示的图标
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            mNotificationManager.notify(1, builder.build());
        }
    }

    /**
     * Writes the client id to the same preference key that onReceiveClientId already uses.
     */
    private void markClientRegistered(Context context, String clientId) {
        PreferenceUtils.saveString(context, PreferenceKeys.clientId, clientId);
    }
}
