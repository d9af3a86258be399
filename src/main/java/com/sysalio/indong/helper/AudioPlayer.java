/*
 * Plays one audio URL at a time through a single MediaPlayer kept in a static field, reached
 * through a lazily created singleton. play() creates or resets the player and prepares it
 * asynchronously; playback starts once it is prepared and restarts on completion. release() drops
 * the player, and the next play() builds a new one; the other methods do nothing while no player
 * exists.
 */
package com.sysalio.indong.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.sysalio.indong.base.HuahanApplication;

public class AudioPlayer {

    private static MediaPlayer player;
    private Context appContext = HuahanApplication.getAppContext();

    public static AudioPlayer getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void play(String url) {
        if (player == null) {
            player = new MediaPlayer();
        }
        // reset() returns a reused player to the idle state, which setDataSource requires.
        player.reset();
        try {
            player.setDataSource(appContext, Uri.parse(url)); // 设置数据
            //异步准备
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            // On the first completion the track is started again and looping is turned on, so it
            // repeats until it is paused, stopped or released.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            player.prepareAsync();
            // Starts at a fixed 0.3 on both channels; setVolume can change it later.
            player.setVolume(0.3f, 0.3f);

        } catch (Exception e) {
            e.printStackTrace();
            // Releasing on failure leaves player null, so the next play() starts with a fresh
            // instance.
            release();
        }
    }

    /**
     * Stops the music and rewinds it; the player is kept, so start() plays it again from the top.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null)
            player.setVolume(leftVolume, rightVolume);
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private static class InstanceHolder {
        static AudioPlayer instance = new AudioPlayer();
    }
}
