// Stand-in for okhttp-utils' RequestCall (not served): runs the request on okhttp3 and answers on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Each callback here gets id 0; okhttp-utils passes the id set with id(...) on the request
     * builder instead.
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        OkHttpUtils.MAIN.post(() -> callback.onBefore(request, 0));
        OkHttpUtils.CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpUtils.MAIN.post(() -> callback.onError(call, null, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("request failed, code " + r.code());
                    Object result = callback.parseNetworkResponse(r, 0);
                    OkHttpUtils.MAIN.post(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    OkHttpUtils.MAIN.post(() -> callback.onError(call, response, e, 0));
                }
            }
        });
    }
}
