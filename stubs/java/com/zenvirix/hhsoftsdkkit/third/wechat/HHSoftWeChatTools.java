// Stand-in for the vendor SDK's WeChat pay host (not available): a payment answers cancelled unless a test calls setAnswerPaid(true).
package com.zenvirix.hhsoftsdkkit.third.wechat;

import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;

public class HHSoftWeChatTools {
    private static final HHSoftWeChatTools INSTANCE = new HHSoftWeChatTools();
    private static boolean answerPaid;

    public static HHSoftWeChatTools getInstance() {
        return INSTANCE;
    }

    /** Only for tests: makes the next payments answer paid (true) or cancelled (false, the default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Posts a ThirdPayEvent once the caller has returned. */
    public void pay(HHSoftWeChatPayInfo payInfo) {
        HHSoftThirdTools.post(new Event.ThirdPayEvent(answerPaid ? Event.RESULT_SUCCESS : Event.RESULT_CANCEL));
    }
}
