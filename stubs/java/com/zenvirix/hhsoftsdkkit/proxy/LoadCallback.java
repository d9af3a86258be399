// Stand-in for the vendor SDK's list-page load callback (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.proxy;

/** Receives one page of a list: a List of rows, an empty list (no data) or null (failed). */
public interface LoadCallback {
    void onLoaded(Object data);
}
