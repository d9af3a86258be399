// Stand-in for the Getui push SDK's GTIntentService (SDK not served): the receiving service the app extends; it hands
// what PushManager delivers (a client id or a pass-through message) to the matching callback.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(PushManager.PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage("", intent.getStringExtra(PushManager.TASK_ID),
                    intent.getStringExtra(PushManager.MESSAGE_ID), intent.getByteArrayExtra(PushManager.PAYLOAD),
                    getPackageName(), intent.getStringExtra(PushManager.CLIENT_ID)));
        } else if (intent != null && intent.hasExtra(PushManager.CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(PushManager.CLIENT_ID));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
