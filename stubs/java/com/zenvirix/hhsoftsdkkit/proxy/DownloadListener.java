// Stand-in for the vendor SDK's download-progress callback (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.proxy;

public interface DownloadListener {
    /** Progress in percent (0-100). */
    void onProgress(int progress);

    void onSuccess();

    void onFailed(String msg);
}
