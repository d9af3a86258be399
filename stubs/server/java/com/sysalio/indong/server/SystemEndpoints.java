// Stand-in for the app's backend: the endpoints behind the system jobs (token renewal, app update download), answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class SystemEndpoints {
    private SystemEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
