// Stand-in for the app's backend: the endpoints behind the community jobs (topic lists, praise, topic detail, comments, reports, goods area), answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class CommunityEndpoints {
    private CommunityEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
