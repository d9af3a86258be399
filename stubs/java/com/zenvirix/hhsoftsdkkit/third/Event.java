// Stand-in for the vendor SDK's third-party result events posted on EventBus (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.third;

public class Event {
    /** Result codes the app reads: 1 success, 2 failed, 3 cancelled. */
    public static final int RESULT_SUCCESS = 1, RESULT_FAILED = 2, RESULT_CANCEL = 3;

    /** Login outcome; type and info are set only for a completed login (the app reads a typed event as logged in). */
    public static class ThirdLoginEvent {
        private final HHSoftThirdTools.ThirdLoginType loginType;
        private final Object loginInfo;

        public ThirdLoginEvent(HHSoftThirdTools.ThirdLoginType loginType, Object loginInfo) {
            this.loginType = loginType;
            this.loginInfo = loginInfo;
        }

        public HHSoftThirdTools.ThirdLoginType getLoginType() {
            return loginType;
        }

        public Object getLoginInfo() {
            return loginInfo;
        }
    }

    public static class ThirdPayEvent {
        private final int payResult;

        public ThirdPayEvent(int payResult) {
            this.payResult = payResult;
        }

        public int getPayResult() {
            return payResult;
        }
    }

    public static class ThirdShareEvent {
        private final int shareResult;

        public ThirdShareEvent(int shareResult) {
            this.shareResult = shareResult;
        }

        public int getShareResult() {
            return shareResult;
        }
    }
}
