// Stand-in for the app's backend: the endpoints behind the training jobs (notices, trial unlock, stage sections, tips, sessions, chat, music and voice, records and experiences written), answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class TrainEndpoints {
    private TrainEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
