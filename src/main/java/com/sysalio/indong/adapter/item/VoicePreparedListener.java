/*
 * Starts a voice player as soon as its asynchronous preparation finishes, after writing a log
 * line.
 */
package com.sysalio.indong.adapter.item;

import android.media.MediaPlayer;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

    VoicePreparedListener(VoiceListAdapter adapter) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.log("cyz ", "开始播放");
        mp.start();
    }
}
