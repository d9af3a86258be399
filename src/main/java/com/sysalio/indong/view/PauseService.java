/*
 * A started, unbound service that pauses playback. When started it pauses TrainPlayer and
 * AudioPlayer if either is playing. It then posts SwitchHolder(false) on EventBus and broadcasts
 * "com.mediaplayer.pause".
 */
package com.sysalio.indong.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.sysalio.indong.holder.SwitchHolder;
import com.sysalio.indong.helper.AudioPlayer;
import com.sysalio.indong.helper.TrainPlayer;

import org.greenrobot.eventbus.EventBus;

public class PauseService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is meant to be started only.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("PauseService","PauseService onCreate");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("PauseService","PauseService onStartCommand");
        if (TrainPlayer.getInstance().isPlaying()) {
            TrainPlayer.getInstance().pause();
        }
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pause();
        }
        // The event and the broadcast go out on every start, even when neither player was playing.
        EventBus.getDefault().post(new SwitchHolder(false));
        sendBroadcast(new Intent("com.mediaplayer.pause"));
        // Returns the base Service class's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
