// Stand-in for the vendor SDK's HTTP client (not available); only the members the app calls. Sends real
// requests with okhttp3 + retrofit2; system property indong.api.base, when set, replaces every base URL.
package com.zenvirix.hhsoftsdkkit.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.BiConsumer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public class HHSoftNetworkUtils {
    public enum ContentType { FORM, MULTIPART_FORM_DATA }

    /** Every request of the app goes through these two calls; the body is built here. */
    interface ApiService {
        @POST
        Call<String> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

        @PUT
        Call<String> put(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
    }

    private static HHSoftNetworkUtils instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized HHSoftNetworkUtils getInstance() {
        if (instance == null) {
            instance = new HHSoftNetworkUtils();
        }
        return instance;
    }

    /** The base URL actually used: the indong.api.base property when set, else the code's own. */
    public static String baseUrl(String codeBaseUrl) {
        String base = System.getProperty("indong.api.base");
        return base == null || base.isEmpty() ? codeBaseUrl : base;
    }

    /** A retrofit service (RxJava2 + String converters) on the given base URL. */
    public synchronized <S> S createService(String baseUrl, Class<S> service) {
        String base = baseUrl(baseUrl);
        Retrofit retrofit = retrofits.get(base);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(base).client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            retrofits.put(base, retrofit);
        }
        return retrofit.create(service);
    }

    /** Form POST of params to baseUrl + method. */
    public Call<String> request(String baseUrl, String method, Map<String, String> params, Map<String, String> headers,
                                BiConsumer<Call<String>, String> success, BiConsumer<Call<String>, Throwable> failure) {
        return send(HHSoftNetReqUtils.RequestType.POST, false, baseUrl, method, params, null, headers, success, failure);
    }

    /** POST with the given body type; parts (may be null) are added to the multipart body. */
    public Call<String> requestWithContentType(ContentType type, String baseUrl, String method, Map<String, String> params,
                                               List<MultipartBody.Part> parts, Map<String, String> headers,
                                               BiConsumer<Call<String>, String> success, BiConsumer<Call<String>, Throwable> failure) {
        return send(HHSoftNetReqUtils.RequestType.POST, type == ContentType.MULTIPART_FORM_DATA, baseUrl, method, params, parts, headers, success, failure);
    }

    /** A file part named key holding the file at filePath. */
    public static MultipartBody.Part createPart(String key, String filePath) {
        File file = new File(filePath);
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        return MultipartBody.Part.createFormData(key, file.getName(),
                RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
    }

    /**
     * Enqueues the request; the callbacks run on the main thread. HTTP 401 fails with message "401",
     * other non-2xx codes with "HTTP <code>".
     */
    Call<String> send(HHSoftNetReqUtils.RequestType type, boolean multipart, String baseUrl, String method,
                      Map<String, String> params, List<MultipartBody.Part> parts, Map<String, String> headers,
                      BiConsumer<Call<String>, String> success, BiConsumer<Call<String>, Throwable> failure) {
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            if (parts != null) {
                for (MultipartBody.Part part : parts) {
                    builder.addPart(part);
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            body = builder.build();
        }
        Map<String, String> head = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                head.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        ApiService service = createService(baseUrl, ApiService.class);
        Call<String> call = type == HHSoftNetReqUtils.RequestType.PUT ? service.put(method, head, body) : service.post(method, head, body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    deliver(success, c, response.body());
                } else {
                    deliver(failure, c, new Throwable(response.code() == 401 ? "401" : "HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                deliver(failure, c, t);
            }
        });
        return call;
    }

    private <V> void deliver(BiConsumer<Call<String>, V> callback, Call<String> call, V value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (callback != null) {
                    callback.accept(call, value);
                }
            } catch (Exception e) {
                Log.e("HHSoftNetworkUtils", Log.getStackTraceString(e));
            }
        });
    }
}
