// Stand-in for the vendor SDK's Alipay host (not available): a payment answers cancelled unless a test calls setAnswerPaid(true).
package com.zenvirix.hhsoftsdkkit.third.alipay;

import android.app.Activity;

import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;

public class HHSoftAlipayTools {
    private static final HHSoftAlipayTools INSTANCE = new HHSoftAlipayTools();
    private static boolean answerPaid;

    public static HHSoftAlipayTools getInstance() {
        return INSTANCE;
    }

    /** Only for tests: makes the next payments answer paid (true) or cancelled (false, the default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Posts a ThirdPayEvent once the caller has returned. */
    public void pay(Activity activity, String orderInfo) {
        HHSoftThirdTools.post(new Event.ThirdPayEvent(answerPaid ? Event.RESULT_SUCCESS : Event.RESULT_CANCEL));
    }
}
