// Stand-in for the vendor SDK's request builder (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import okhttp3.MultipartBody;
import retrofit2.Call;

public class HHSoftRequestBuilder {
    private String baseUrl;
    private String methodName;
    private HHSoftNetReqUtils.RequestType requestType = HHSoftNetReqUtils.RequestType.POST;
    private HHSoftNetReqUtils.RequestBodyType requestBodyType = HHSoftNetReqUtils.RequestBodyType.FORM;
    private Map<String, String> headerMap;
    private Map<String, String> paramMap;
    private LinkedHashMap<String, String> fileMap;
    private BiConsumer<Call<String>, String> successCallBack;
    private BiConsumer<Call<String>, Throwable> failureCallBack;

    public HHSoftRequestBuilder setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; return this; }

    public HHSoftRequestBuilder setMethodName(String methodName) { this.methodName = methodName; return this; }

    public HHSoftRequestBuilder setRequestType(HHSoftNetReqUtils.RequestType requestType) { this.requestType = requestType; return this; }

    public HHSoftRequestBuilder setRequestBodyType(HHSoftNetReqUtils.RequestBodyType requestBodyType) { this.requestBodyType = requestBodyType; return this; }

    public HHSoftRequestBuilder setHeaderMap(Map<String, String> headerMap) { this.headerMap = headerMap; return this; }

    public HHSoftRequestBuilder setParamMap(Map<String, String> paramMap) { this.paramMap = paramMap; return this; }

    /** Each entry is a file part: name -> local file path. */
    public HHSoftRequestBuilder setFileMap(LinkedHashMap<String, String> fileMap) { this.fileMap = fileMap; return this; }

    public HHSoftRequestBuilder setSuccessCallBack(BiConsumer<Call<String>, String> callBack) { this.successCallBack = callBack; return this; }

    public HHSoftRequestBuilder setFailureCallBack(BiConsumer<Call<String>, Throwable> callBack) { this.failureCallBack = callBack; return this; }

    /** Sends the request (callbacks on the main thread) and returns its call. */
    public Call<String> execute() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (fileMap != null) {
            for (Map.Entry<String, String> e : fileMap.entrySet()) {
                parts.add(HHSoftNetworkUtils.createPart(e.getKey(), e.getValue()));
            }
        }
        boolean multipart = requestBodyType == HHSoftNetReqUtils.RequestBodyType.MULTIPART || !parts.isEmpty();
        return HHSoftNetworkUtils.getInstance().send(requestType, multipart, baseUrl, methodName, paramMap, parts,
                headerMap, successCallBack, failureCallBack);
    }
}
