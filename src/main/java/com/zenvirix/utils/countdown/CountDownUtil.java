/*
 * Runs a one-shot countdown on a TextView that acts as a resend button. Each call builds and
 * starts its own CountDownTimer that ticks once a second, blocks clicks while counting and shows
 * the seconds left, then restores a label and allows clicks again at the end. The shared instance
 * keeps no state, so two calls on the same view run two independent timers.
 */
package com.zenvirix.utils.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sysalio.indong.R;

public class CountDownUtil {
    private static CountDownUtil instance;

    public static CountDownUtil getInstance() {
        if (instance == null) {
            instance = new CountDownUtil();
        }
        return instance;
    }


    /**
     * 倒计时
     */
    public void startCountDown(final TextView tvCountDown, int time, final Context mContext) {
        // The total length is time seconds in milliseconds, with a one-second tick; time 60 gives
        // 60000 ms.
        CountDownTimer mCountDown = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clicks are blocked again on every tick, so the view stays disabled until
                // onFinish runs.
                tvCountDown.setClickable(false);
                // Integer division drops the fraction of a second, so 4500 ms left shows as 4.
                String string = String.format(mContext.getString(R.string.second_reacquire), millisUntilFinished / 1000);
                tvCountDown.setText(string);
            }

            @Override
            public void onFinish() {
                tvCountDown.setText(R.string.acquire_again);
                tvCountDown.setClickable(true);
            }
        };
        mCountDown.start();
    }

    /**
     * 倒计时，结束后重新设置背景
     */
    public void startCountDownWithBackground(final TextView tvCountDown, int time, final Context mContext) {
        // Works like startCountDown, but uses another countdown text and restores the background
        // when the countdown ends.
        CountDownTimer mCountDown = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setClickable(false);
                String string = String.format(mContext.getString(R.string.second_reacquire_with_text), millisUntilFinished / 1000);
                tvCountDown.setText(string);
            }

            @Override
            public void onFinish() {
                tvCountDown.setText(R.string.resend);
                tvCountDown.setClickable(true);
                // The countdown_bg drawable is loaded through ContextCompat and set again once the
                // countdown has finished.
                tvCountDown.setBackground(ContextCompat.getDrawable(mContext, R.drawable.countdown_bg));
            }
        };
        mCountDown.start();
    }
}
