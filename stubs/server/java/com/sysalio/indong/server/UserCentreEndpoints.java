// Stand-in for the app's backend: the endpoints behind the user centre jobs (level, medals, settings, questionnaire), answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class UserCentreEndpoints {
    private UserCentreEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
