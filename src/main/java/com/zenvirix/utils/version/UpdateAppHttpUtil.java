/*
 * Maps the update library's HttpManager interface onto OkHttpUtils. GET, form POST and file
 * download are each built and run asynchronously. Their success, progress and error callbacks are
 * passed on to the library's callback. Every error path turns its failure into one string through
 * parseError.
 */
package com.zenvirix.utils.version;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppHttpUtil implements HttpManager {


    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // The url is set on the builder reference, which is then cast to GetBuilder to reach
        // params(); the cast relies on get() returning a GetBuilder.
        OkHttpRequestBuilder oKHttpRequestBuilder = OkHttpUtils.get();
        oKHttpRequestBuilder.url(url);
        GetBuilder getBuilder = (GetBuilder) oKHttpRequestBuilder;
        // For a GET these params go into the request's query string.
        getBuilder.params(params);
        getBuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callback.onError(parseError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callback) {
        OkHttpRequestBuilder oKHttpRequestBuilder = OkHttpUtils.post();
        oKHttpRequestBuilder.url(url);
        // Same cast pattern for POST; here the params are sent as form fields.
        PostFormBuilder postBuilder = (PostFormBuilder) oKHttpRequestBuilder;
        postBuilder.params(params);
        postBuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callback.onError(parseError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final HttpManager.FileCallback callback) {
        // The download is a plain GET with no params.
        OkHttpRequestBuilder oKHttpRequestBuilder = OkHttpUtils.get();
        oKHttpRequestBuilder.url(url);
        GetBuilder getBuilder = (GetBuilder) oKHttpRequestBuilder;
        // The fully qualified name is needed because, inside a class that implements HttpManager,
        // the simple name FileCallback would resolve to HttpManager.FileCallback. This OkHttpUtils
        // callback writes the body to fileName under path and reports progress.
        getBuilder.build().execute(new com.zhy.http.okhttp.callback.FileCallback(path, fileName) {

            @Override
            public void inProgress(float progress, long total, int id) {
                callback.onProgress(progress, total);
            }

            @Override
            public void onBefore(Request request, int id) {
                // The base class's onBefore runs first, then the update library is told that the
                // download is starting.
                super.onBefore(request, id);
                callback.onBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callback.onError(parseError(e, response));
            }

            @Override
            public void onResponse(File response, int id) {
                callback.onResponse(response);
            }

        });
    }

    /** The HTTP status when there was an answer, otherwise the exception's message. */
    private String parseError(Exception e, Response response) {
        // A 404 answer whose exception message is "x" gives "HTTP 404: x". With no response at
        // all, a null message becomes the text "null" through String.valueOf.
        return response != null ? "HTTP " + response.code() + ": " + e.getMessage() : String.valueOf(e.getMessage());
    }
}
