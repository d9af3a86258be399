// Stand-in for the Getui push SDK's PushService (SDK not served): a plain service that connects to no push host.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
