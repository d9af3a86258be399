/*
 * Delayed task posted from the training activity's handler; when it runs it moves to the UI thread
 * and hands off to VibrateUiRunnable.
 */
package com.sysalio.indong.activity.user;

import android.os.Vibrator;

class VibrateRunnable implements Runnable {
    final UserBeganTrainActivity activity;
    final Vibrator vibrator;
    final long duration;

    VibrateRunnable(UserBeganTrainActivity activity, Vibrator vibrator, long duration) {
        this.activity = activity;
        this.vibrator = vibrator;
        this.duration = duration;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new VibrateUiRunnable(this));
    }
}
