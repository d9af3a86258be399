// Stand-in for the Getui push SDK's PushManager (SDK not served): no push host is reached. What the host would send
// (deliverClientId, deliverMessage: the host's part, called by a run) is handed on as the SDK does it: the app's
// GTIntentService, found among the manifest's services, is started with it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class PushManager {
    static final String CLIENT_ID = "com.igexin.sdk.clientid";
    static final String TASK_ID = "com.igexin.sdk.taskid";
    static final String MESSAGE_ID = "com.igexin.sdk.messageid";
    static final String PAYLOAD = "com.igexin.sdk.payload";
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** There is no push host to report to: answers whether the manager was initialized. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return this.context != null;
    }

    /** The host's part: it assigns this install a client id, which reaches the app's GTIntentService. */
    public boolean deliverClientId(String clientId) {
        this.clientId = clientId;
        return deliver(new Intent().putExtra(CLIENT_ID, clientId));
    }

    /** The host's part: a pass-through message with this payload reaches the app's GTIntentService. */
    public boolean deliverMessage(String taskId, String messageId, byte[] payload) {
        return deliver(new Intent().putExtra(CLIENT_ID, clientId).putExtra(TASK_ID, taskId)
                .putExtra(MESSAGE_ID, messageId).putExtra(PAYLOAD, payload));
    }

    /** Starts the app's GTIntentService with the intent; false when the SDK was not initialized or there is none. */
    private boolean deliver(Intent intent) {
        if (context == null) {
            return false;
        }
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                if (GTIntentService.class.isAssignableFrom(Class.forName(service.name))) {
                    return context.startService(intent.setClassName(context, service.name)) != null;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return false;
        }
        return false;
    }
}
