package com.sysalio.indong.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.sysalio.indong.holder.SwitchHolder;
import com.sysalio.indong.helper.TrainPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * Started-only twin of PauseService: each start resumes the training voice, then notifies
 * listeners (the training screen resumes the background music itself when it is switched on).
 */
public class PlayService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("PlayService", "PlayService onStartCommand");
        if (!TrainPlayer.getInstance().isPlaying()) {
            TrainPlayer.getInstance().resume();
        }
        EventBus.getDefault().post(new SwitchHolder(true));
        sendBroadcast(new Intent("com.mediaplayer.player"));
        return super.onStartCommand(intent, flags, startId);
    }
}
