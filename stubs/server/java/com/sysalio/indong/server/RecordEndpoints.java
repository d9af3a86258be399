// Stand-in for the app's backend: the endpoints behind the assessment, record and knowledge jobs (tests, rankings, record calendar, statistics, experiences, videos and articles), answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class RecordEndpoints {
    private RecordEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
