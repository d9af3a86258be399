// Stand-in for the app's backend: the endpoints behind the mall browsing jobs (goods classes, lists, detail, collect, reviews, add to cart), answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class MallEndpoints {
    private MallEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
