// Stand-in for the app's backend: the endpoints behind the cart, checkout, delivery address and payment jobs, answered from BackendServer's stored state.
package com.sysalio.indong.server;

final class CartEndpoints {
    private CartEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
