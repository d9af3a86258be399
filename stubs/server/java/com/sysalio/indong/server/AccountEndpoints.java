// Stand-in for the app's backend: the endpoints behind the account jobs (log in by WeChat, bind, cancel the account ...), answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
