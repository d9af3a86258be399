/*
 * Turns the time elapsed on a running chronometer into zero-padded hours, minutes and seconds on
 * each tick. It stores the elapsed milliseconds in the activity's startTime field, then writes the
 * three parts into the activity's questionCountText, correctCountText and scoreText views.
 */
package com.sysalio.indong.activity.user;

import android.widget.Chronometer;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;

class PcTestChronoTickListener implements Chronometer.OnChronometerTickListener {
    final UserPcTestActivity activity;

    PcTestChronoTickListener(UserPcTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        activity.startTime = System.currentTimeMillis()
                - chronometer.getBase();
        LogUtils.log("dev", "time==" + activity.startTime);
        // The parts come from whole-number division. For example, 3,725,000 ms gives 1 hour and
        // 125,000 ms left over, which is 2 minutes and then 5 seconds. These are shown as "01",
        // "02" and "05".
        int hour = (int) (activity.startTime / 3600000);
        int minute = (int) (activity.startTime - hour * 3600000) / 60000;
        int second = (int) (activity.startTime - hour * 3600000 - minute * 60000) / 1000;

        String hStr = hour < 10 ? "0" + hour : "" + hour;
        String mStr = minute < 10 ? "0" + minute : "" + minute;
        String sStr = second < 10 ? "0" + second : "" + second;

        activity.questionCountText.setText(hStr);
        activity.correctCountText.setText(mStr);
        activity.scoreText.setText(sStr);
    }
}
