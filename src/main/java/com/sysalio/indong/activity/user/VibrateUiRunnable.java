/*
 * Runs on the UI thread and passes the vibrator and duration held by its VibrateRunnable to
 * CommonUtils.vibrate.
 */
package com.sysalio.indong.activity.user;

import com.sysalio.indong.helper.CommonUtils;

class VibrateUiRunnable implements Runnable {
    final VibrateRunnable runnable;

    VibrateUiRunnable(VibrateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        CommonUtils.vibrate(runnable.vibrator, runnable.duration);
    }
}
