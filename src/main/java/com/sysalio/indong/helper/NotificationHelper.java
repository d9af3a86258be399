/*
 * Builds the notification shown for a running training. createChannel registers a high-importance,
 * lock-screen-public channel on API 26 and above. buildNotification wraps a caller-supplied
 * RemoteViews in a decorated notification that opens UserBeganTrainActivity when tapped. One
 * lazily created instance keeps the Context it was first given.
 */
package com.sysalio.indong.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sysalio.indong.R;
import com.sysalio.indong.activity.user.UserBeganTrainActivity;

public class NotificationHelper {
    private static NotificationHelper instance;
    private Context context;

    private NotificationHelper(final Context context){
        this.context = context;
    }

    public static NotificationHelper getInstance(final Context context){
        // The first caller's context is kept; later getInstance calls ignore their argument.
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void createChannel(String channelId, CharSequence channelName, String description) {
        // Below API 26 nothing is created, and the compat builder ignores the channel id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    public Notification buildNotification(String channelId, RemoteViews view) {
        Intent targetIntent = new Intent(context, UserBeganTrainActivity.class);
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of stacking
        // a new one. Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced on each build.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent p = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(view);
        builder.setContentIntent(p);
        builder.setOngoing(false);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // PRIORITY_MIN only affects devices below API 26; from API 26 the channel's importance
        // decides.
        builder.setPriority(Notification.PRIORITY_MIN);
        return builder.build();
    }

}
