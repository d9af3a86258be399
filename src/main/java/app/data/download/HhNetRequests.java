/*
 * Sends authorized POST requests to one fixed base URL and turns each JSON reply into an
 * HHSoftBaseResponse for the caller's reqCallBack. Form requests go through
 * HHSoftNetworkUtils.request, and multipart ones go through requestWithContentType or
 * HHSoftRequestBuilder. Each entry point first adds the app version name to the caller's paramMap
 * under "v" and builds an Authorization header from UserPrefs.getEmptyString. Replies are parsed
 * as a single object typed by a class, as a list typed by an element class, or as raw code, msg
 * and result strings, and parameterizedType supplies the generic types Gson needs. A failure whose
 * message is "401" goes to retryWithRefresh or retryMultipartWithRefresh, which call
 * SettingApi.refreshAccessToken, rebuild the header and send the request once more; other failures
 * and parse exceptions reach the failure callback.
 */
package app.data.download;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils.RequestType;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetworkUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftRequestBuilder;
import com.zenvirix.model.HHSoftResponseJson;
import com.zenvirix.model.HHSoftResponseListJson;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.SettingApi;
import com.sysalio.indong.base.HuahanApplication;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.UserPrefs;

import io.reactivex.functions.BiConsumer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds no fields, so the only shared data are the caller's paramMap, which these methods change
 * in place, and the values in UserPrefs, read at the moment each request or retry is built.
 */
public class HhNetRequests {

    /**
     * Form request whose reply is parsed as HHSoftResponseJson<calzz>. code and msg are always
     * copied, but object and result are filled only when code is 100. Example:
     * {"code":100,"msg":"ok","result":{...}} gives object as a calzz instance and result as that
     * instance written back to JSON by Gson, while {"code":103,"msg":"x"} gives only code 103 and
     * msg "x". Returns the Call from HHSoftNetworkUtils.
     */
    public static Call<String> postObjectRequest(final Class<?> calzz,
                                                 String apiName, Map<String, String> paramMap,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                                 BiConsumer<Call<String>, Throwable> failureCallBack){
        // Writes into the caller's map, so the map must be mutable (an unmodifiable map throws
        // UnsupportedOperationException here), and the caller sees "v" afterwards. The 401 retry
        // reuses this same map object, so "v" is already in it there.
        paramMap.put("v", com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionName(HuahanApplication.getAppContext()));
        HHSoftLogUtils.info("HHSoftNetworkUtils", "paramMap==" + paramMap.toString());
        Map<String, String> headMap = new HashMap<>();

        // The header value is concatenated here, when the request is built, so a value stored in
        // UserPrefs later does not reach this call; that is why each retry builds a new header
        // after the refresh.
        headMap.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");

        return HHSoftNetworkUtils.getInstance().request("https://api.service.example/", apiName, paramMap,headMap, (Call<String> call, String responseString)->{
            try {
                Gson gson = new Gson();
                // parameterizedType makes the target type HHSoftResponseJson<calzz>, so Gson
                // builds result as calzz; with the raw class alone Gson would fill result with its
                // generic map form instead.
                HHSoftResponseJson responseJson = gson.fromJson(responseString, parameterizedType(HHSoftResponseJson.class, calzz));

                HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                baseResponse.code = responseJson.code;
                baseResponse.msg = responseJson.msg;

                if (100 == baseResponse.code) {
                    baseResponse.object = responseJson.result;
                    // result keeps the JSON text of the parsed object, for callers that want a
                    // string rather than the typed instance.
                    baseResponse.result = gson.toJson(responseJson.result);
                }

                // reqCallBack runs inside the try, so an exception it throws is also caught below
                // and reported to failureCallBack as a parse failure.
                reqCallBack.accept(call,baseResponse);
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.error("HHSoftNetworkUtils", "postRequest==" + Log.getStackTraceString(e));
                // Only the log keeps the original exception; the caller gets a new Throwable with
                // message "Gson parse fail", whether the JSON was bad or reqCallBack itself threw.
                failureCallBack.accept(call,new Throwable("Gson parse fail"));
            }
        }, (Call<String> call, Throwable t) -> {
            // A failure is retried only when its message is exactly "401". The retry's own
            // failures go straight to failureCallBack, so each call refreshes the token at most
            // once. Passing 1 makes the retry parse the body as a single-object response.
            if (t != null && "401".equals(t.getMessage())) {
                retryWithRefresh(1, calzz, apiName, paramMap, reqCallBack, failureCallBack);
            } else {
                failureCallBack.accept(call,t);
            }
        });
    }

    /**
     * Same flow as postObjectRequest, but the reply is parsed as
     * HHSoftResponseListJson<calzzList>, calzzList being the element type. Code 100 fills object
     * with the list and result with its JSON. Code 101 sets object to a new empty ArrayList and
     * leaves result unset, so callers can read object as an empty list. Any other code leaves both
     * unset.
     */
    public static Call<String> postListRequest(final Class<?> calzzList,
                                               String apiName, Map<String, String> paramMap,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                               BiConsumer<Call<String>, Throwable> failureCallBack){
        paramMap.put("v", com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionName(HuahanApplication.getAppContext()));
        HHSoftLogUtils.info("HHSoftNetworkUtils", "paramMap==" + paramMap.toString());
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");

        return HHSoftNetworkUtils.getInstance().request("https://api.service.example/", apiName, paramMap,headMap, (Call<String> call, String responseString)->{
            try {
                Gson gson = new Gson();
                // The generic argument is the element class, not a List class;
                // HHSoftResponseListJson supplies the list around it.
                HHSoftResponseListJson responseJson = gson.fromJson(responseString, parameterizedType(HHSoftResponseListJson.class, calzzList));

                HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                baseResponse.code = responseJson.code;
                baseResponse.msg = responseJson.msg;

                if (100 == baseResponse.code) {
                    baseResponse.object = responseJson.result;
                    baseResponse.result = gson.toJson(responseJson.result);
                } else if (101 == baseResponse.code) {
                    baseResponse.object = new ArrayList<>();
                }

                reqCallBack.accept(call,baseResponse);
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.error("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                failureCallBack.accept(call,new Throwable("Gson parse fail"));
            }
        }, (Call<String> call, Throwable t) -> {
            // Passing 2 makes the retry parse the reply as a list with calzzList as its element
            // type, matching this method's own success branch.
            if (t != null && "401".equals(t.getMessage())) {
                // Token过期（检测401），自动刷新并重试一次
                retryWithRefresh(2, calzzList, apiName, paramMap, reqCallBack, failureCallBack);
            } else {
                failureCallBack.accept(call,t);
            }
        });
    }

    // 通过请求构建器发送 multipart 请求，webServiceType 1:按 calzz 解析 result 2:按列表解析 其它:仅解析基础字段
    public static Call<String> postMultipartWithRetry(RequestType requestType,
                                     int webServiceType,
                                     final Class<?> calzz,
                                     String methodName,
                                     Map<String, String> paramMap,
                                     LinkedHashMap<String, String> headMap,
                                     BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                     BiConsumer<Call<String>, Throwable> faileureCallBack) {


        // Built through HHSoftRequestBuilder rather than HHSoftNetworkUtils directly; paramMap is
        // changed in place just as in the other entry points.
        paramMap.put("v", com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionName(HuahanApplication.getAppContext()));

        // This map is the one passed to setHeaderMap; the parameter named headMap is handed to
        // setFileMap below instead.
        Map<String, String> authHeaders = new HashMap<>();
        authHeaders.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));

        HHSoftRequestBuilder requestBuilder = new HHSoftRequestBuilder();
        requestBuilder.setBaseUrl("https://api.service.example/");
        requestBuilder.setMethodName(methodName);
        requestBuilder.setRequestType(requestType);
        requestBuilder.setRequestBodyType(HHSoftNetReqUtils.RequestBodyType.MULTIPART);
        requestBuilder.setHeaderMap(authHeaders);
        requestBuilder.setParamMap(paramMap);
        // The caller's headMap becomes the builder's file map; it is the same map createParts
        // turns into parts for the 401 retry.
        requestBuilder.setFileMap(headMap);
        // Parsing is left to parseResponse with the caller's webServiceType. This lambda has no
        // try/catch, so an exception from parseResponse is not turned into "Gson parse fail" by
        // this method.
        requestBuilder.setSuccessCallBack((Call<String> call, String s) -> {
            parseResponse(call, s, webServiceType, calzz, reqCallBack);
        });
        requestBuilder.setFailureCallBack((Call<String> call, Throwable e) -> {
            if (e != null && "401".equals(e.getMessage())) {
                // The retry resends the file parts, and parses the response as webServiceType asks.
                retryMultipartWithRefresh(webServiceType, calzz, methodName, paramMap, createParts(headMap), reqCallBack, faileureCallBack);
            } else {
                faileureCallBack.accept(call, e);
            }
        });
        // Every setter runs before execute, whose Call is returned to the caller.
        return requestBuilder.execute();
    }

    /**
     * Multipart request whose first attempt sends no file parts. It reads only the code first via
     * JsonUtils.getResponseCode and runs the typed Gson parse only when that code is 100; for any
     * other code it takes msg through JsonUtils and leaves object and result unset. A reply such
     * as {"code":104,"msg":"x","result":"text"} therefore reaches reqCallBack with code 104 even
     * though its result does not fit calzz.
     */
    public static Call<String> postMultipartObject(final Class<?> calzz,
                                                    String methodName,
                                                    Map<String, String> paramMap,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                                    BiConsumer<Call<String>, Throwable> faileureCallBack) {

        paramMap.put("v", com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionName(HuahanApplication.getAppContext()));
        HHSoftLogUtils.info("HHSoftNetworkUtils", "paramMap==" + paramMap.toString());

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");

        // The null argument is the parts list: this call and its retry both send paramMap without
        // file parts.
        return HHSoftNetworkUtils.getInstance().requestWithContentType(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, "https://api.service.example/", methodName, paramMap, null, headerMap,(Call<String> call, String responseString )->{
            try {
                int code = JsonUtils.getResponseCode(responseString);
                HHSoftBaseResponse baseResponse = new HHSoftBaseResponse<>();
                Log.i("voiceInfo--base", "postRequest: "+ new Gson().toJson(baseResponse));
                if(100 == code){
                    Gson gson = new Gson();
                    HHSoftResponseJson responseJson = gson.fromJson(responseString, parameterizedType(HHSoftResponseJson.class, calzz));
                    baseResponse.code = responseJson.code;
                    baseResponse.msg = responseJson.msg;
                    baseResponse.object = responseJson.result;
                    baseResponse.result = gson.toJson(responseJson.result);

                }else {
                    // On a non-100 code, code comes from the earlier JsonUtils read, not from a
                    // Gson parse.
                    baseResponse.code = code;
                    baseResponse.msg = JsonUtils.getStringValue(responseString, "msg");
                }
                reqCallBack.accept(call,baseResponse);
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.error("HHSoftNetworkUtils", "postRequest==" + Log.getStackTraceString(e));
                faileureCallBack.accept(call,new Throwable("Gson parse fail"));
            }
        }, (Call<String> call, Throwable t)-> {
            if (t != null && "401".equals(t.getMessage())) {
                // Token过期（检测401），自动刷新并重试一次
                retryMultipartWithRefresh(1, calzz, methodName, paramMap, null, reqCallBack, faileureCallBack);
            } else {
                faileureCallBack.accept(call,t);
            }
        });
    }


    /**
     * Multipart version of postListRequest, with the same 100 and 101 handling. The body carries
     * only paramMap, and on a 401 the retry gets null parts too.
     */
    public static Call<String> postMultipartList(final Class<?> calzzList,
                                                  String methodName,
                                                  Map<String, String> paramMap,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                                  BiConsumer<Call<String>, Throwable> faileureCallBack) {

        paramMap.put("v", com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionName(HuahanApplication.getAppContext()));
        HHSoftLogUtils.info("HHSoftNetworkUtils", "paramMap==" + paramMap.toString());

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");

        return HHSoftNetworkUtils.getInstance().requestWithContentType(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, "https://api.service.example/", methodName, paramMap, null, headerMap, (Call<String> call, String responseString)->{
            try {
                Gson gson = new Gson();
                HHSoftResponseListJson responseJson = gson.fromJson(responseString, parameterizedType(HHSoftResponseListJson.class, calzzList));

                HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                baseResponse.code = responseJson.code;
                baseResponse.msg = responseJson.msg;

                if (100 == baseResponse.code) {
                    baseResponse.object = responseJson.result;
                    baseResponse.result = gson.toJson(responseJson.result);
                } else if (101 == baseResponse.code) {
                    baseResponse.object = new ArrayList();
                }

                reqCallBack.accept(call,baseResponse);
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.error("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                faileureCallBack.accept(call,new Throwable("Gson parse fail"));
            }
        }, (Call<String> call, Throwable t)-> {
            if (t != null && "401".equals(t.getMessage())) {
                // 2 makes the retry parse the reply as a list, matching this method's success
                // branch.
                retryMultipartWithRefresh(2, calzzList, methodName, paramMap, null, reqCallBack, faileureCallBack);
            } else {
                faileureCallBack.accept(call,t);
            }
        });
    }

    /**
     * Does no typed parsing: code, msg and result are read with org.json optInt and optString, so
     * a missing key gives a default value instead of an error, and result holds the value as text.
     * Example: {"code":100,"msg":"ok","result":{"id":5}} gives result "{\"id\":5}" and leaves
     * object unset.
     */
    public static Call<String> postJsonRequest(String methodName, Map<String, String> paramMap,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                               BiConsumer<Call<String>, Throwable> failureCallBack) {

        paramMap.put("v", com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionName(HuahanApplication.getAppContext()));
        HHSoftLogUtils.info("HHSoftNetworkUtils", "paramMap==" + paramMap.toString());
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");

// 使用 multipart/form-data 提交参数
        return HHSoftNetworkUtils.getInstance().requestWithContentType(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, "https://api.service.example/", methodName, paramMap, null, headMap, (Call<String> call, String s)->{
            // There is no try/catch here: new JSONObject throws JSONException when the body is not
            // a JSON object, and this method does not route that to failureCallBack.
            JSONObject jsonObject = new JSONObject(s);
            HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
            baseResponse.code = jsonObject.optInt("code");
            baseResponse.msg = jsonObject.optString("msg");
            baseResponse.result = jsonObject.optString("result");

            reqCallBack.accept(call,baseResponse);
        }, (Call<String> call, Throwable t) ->{
            if (t != null && "401".equals(t.getMessage())) {
                // 0 picks the default branch of retryMultipartWithRefresh, which reads code, msg
                // and result just as this method does; the null class is not used on that branch.
                retryMultipartWithRefresh(0, null, methodName, paramMap, null, reqCallBack, failureCallBack);
            } else {
                failureCallBack.accept(call,t);
            }
        });
    }


    /**
     * Turns each map entry into one part with HHSoftNetworkUtils.createPart(key, value). A null or
     * empty map gives an empty list, never null, so callers can pass the result straight on. Parts
     * follow the map's iteration order, so a LinkedHashMap keeps its insertion order.
     */
    private static List<MultipartBody.Part> createParts(Map<String, String> headMap) {
        List<MultipartBody.Part> partsList = new ArrayList<>();
        if (headMap != null && headMap.size() > 0) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                partsList.add(HHSoftNetworkUtils.createPart(entry.getKey(), entry.getValue()));
            }
        }
        return partsList;
    }

    /**
     * Uploads the entries of headMap as file parts together with paramMap, and reads the reply the
     * same way postJsonRequest does, as raw code, msg and result.
     */
    public static Call<String> postWithParts(String methodName,
                                            Map<String, String> paramMap,
                                            Map<String, String> headMap,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                            BiConsumer<Call<String>, Throwable> faileureCallBack) {

        // The parts are built once, before the request, and captured by the failure lambda, so the
        // 401 retry sends these same Part objects rather than calling createParts again.
        List<MultipartBody.Part> partsList = createParts(headMap);

        paramMap.put("v", com.zenvirix.hhsoftsdkkit.utils.AppUtils.getVersionName(HuahanApplication.getAppContext()));
        HHSoftLogUtils.info("BaseNetworkUtils", "paramMap==" + paramMap.toString());

        // 授权头（值不带 Bearer 前缀）
        Map<String, String> header = new HashMap<>();
        header.put("Authorization",  UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
        Log.i("HHSoftNetworkUtils", "access_token==***");

        // The success lambda has the same shape as the one in postJsonRequest, and likewise has no
        // try/catch around new JSONObject.
        return HHSoftNetworkUtils.getInstance().requestWithContentType(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, "https://api.service.example/", methodName, paramMap, partsList,header,(Call<String> call, String s)->{
            JSONObject jsonObject = new JSONObject(s);
            HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
            baseResponse.code = jsonObject.optInt("code");
            baseResponse.msg = jsonObject.optString("msg");
            baseResponse.result = jsonObject.optString("result");

            reqCallBack.accept(call,baseResponse);
        }, (Call<String> call, Throwable t)->{
            if (t != null && "401".equals(t.getMessage())) {
                // Token过期：刷新并重试一次（multipart）
                retryMultipartWithRefresh(0, null, methodName, paramMap, partsList, reqCallBack, faileureCallBack);
            } else {
                faileureCallBack.accept(call,t);
            }
        });
    }

    // 通过请求构建器提交（TopicApi 用），同 postMultipartWithRetry
    public static Call<String> request(RequestType requestType, int webServiceType, final Class<?> calzz,
                                       String methodName, Map<String, String> paramMap, LinkedHashMap<String, String> fileMap,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                       BiConsumer<Call<String>, Throwable> failureCallBack) {
        // webServiceType is read by parseResponse: 1 parses result as calzz, 2 parses a list of
        // calzz, and any other value keeps only the raw fields.
        return postMultipartWithRetry(requestType, webServiceType, calzz, methodName, paramMap, fileMap, reqCallBack, failureCallBack);
    }

    // 表单请求，result 按 calzz 解析为对象，同 postObjectRequest
    public static Call<String> requestInfo(final Class<?> calzz, String apiName, Map<String, String> paramMap,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                           BiConsumer<Call<String>, Throwable> failureCallBack) {
        return postObjectRequest(calzz, apiName, paramMap, reqCallBack, failureCallBack);
    }

    // multipart 请求，result 按 calzz 解析为对象，同 postMultipartObject
    public static Call<String> requestObject(final Class<?> calzz, String methodName, Map<String, String> paramMap,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                             BiConsumer<Call<String>, Throwable> failureCallBack) {
        return postMultipartObject(calzz, methodName, paramMap, reqCallBack, failureCallBack);
    }

    // 表单请求，result 按 calzzList 解析为列表（101 为空列表），同 postListRequest
    public static Call<String> requestList(final Class<?> calzzList, String apiName, Map<String, String> paramMap,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                           BiConsumer<Call<String>, Throwable> failureCallBack) {
        return postListRequest(calzzList, apiName, paramMap, reqCallBack, failureCallBack);
    }

    // multipart 请求，只取 code/msg/result 原文，同 postJsonRequest
    public static Call<String> requestPlain(String methodName, Map<String, String> paramMap,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                            BiConsumer<Call<String>, Throwable> failureCallBack) {
        return postJsonRequest(methodName, paramMap, reqCallBack, failureCallBack);
    }

    // 上传文件（fileMap: 参数名 -> 本地路径），同 postWithParts
    public static Call<String> uploadFiles(String methodName, Map<String, String> paramMap, Map<String, String> fileMap,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                           BiConsumer<Call<String>, Throwable> failureCallBack) {
        return postWithParts(methodName, paramMap, fileMap, reqCallBack, failureCallBack);
    }


    // 动态解析类型并回调（用于 Multipart 成功回调）
    private static void parseResponse(Call<String> call, String s, int webServiceType, Class<?> calzz, BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack) throws Exception {
        // Each branch reads code, msg and result with org.json first, so result always holds the
        // result value as text. Type 1 then lets Gson parse that text straight into calzz when
        // code is 100; result stays the original text and is not rewritten. Example: a result of
        // {"id":5} gives object as a calzz instance and result as "{\"id\":5}".
        HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
        if (1 == webServiceType) {
            JSONObject jsonObject = new JSONObject(s);
            baseResponse.code = jsonObject.optInt("code");
            baseResponse.msg = jsonObject.optString("msg");
            baseResponse.result = jsonObject.optString("result");
            if (100 == baseResponse.code) {
                Gson gson = new Gson();
                baseResponse.object = gson.fromJson(baseResponse.result, calzz);
            }
        } else if (2 == webServiceType) {
            // Type 2 parses the whole body s again, not the result text, because its target type
            // is the wrapper HHSoftResponseListJson<calzz>.
            JSONObject jsonObject = new JSONObject(s);
            baseResponse.code = jsonObject.optInt("code");
            baseResponse.msg = jsonObject.optString("msg");
            baseResponse.result = jsonObject.optString("result");
            if (100 == baseResponse.code) {
                Gson gson = new Gson();
                // Type 2 stores the parsed result list in object, as postListRequest does.
                HHSoftResponseListJson resultJson = gson.fromJson(s, parameterizedType(HHSoftResponseListJson.class, calzz));
                baseResponse.object = resultJson.result;
            } else if (101 == baseResponse.code) {
                // As in postListRequest, 101 yields an empty list in object, while result keeps
                // whatever optString read.
                baseResponse.object = new ArrayList<>();
            }
        } else {
            // Any other value fills code, msg and result only; object stays unset.
            JSONObject jsonObject = new JSONObject(s);
            baseResponse.code = jsonObject.optInt("code");
            baseResponse.msg = jsonObject.optString("msg");
            baseResponse.result = jsonObject.optString("result");
        }
        // The callback runs after exactly one branch has filled baseResponse, so it never sees a
        // half-filled object from another branch.
        reqCallBack.accept(call, baseResponse);
    }

    // 构造泛型类型（raw<args>）供 Gson 解析
    static ParameterizedType parameterizedType(final Class<?> raw, final Type... args) {
        // An anonymous ParameterizedType for raw<args>. For example,
        // parameterizedType(HHSoftResponseListJson.class, Foo.class) stands for
        // HHSoftResponseListJson<Foo>, which lets Gson build typed results without a TypeToken
        // subclass.
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                // Returns the varargs array itself, so the caller's array is shared with this
                // object.
                return args;
            }

            @Override
            public Type getOwnerType() {
                // A null owner type marks the raw type as a top-level class, not a nested one.
                return null;
            }

        };
    }

    /**
     * 保护机制：失败后刷新 token 并自动重试一次
     */
    private static void retryWithRefresh(int webServiceType, final Class<?> calzz,
                                         String methodName, Map<String, String> paramMap,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                         BiConsumer<Call<String>, Throwable> faileureCallBack) {
        // The refresh token is read from UserPrefs under PreferenceKeys.refreshToken. The refresh
        // success lambda ignores its response and builds the new header from a fresh
        // UserPrefs.getEmptyString read, so the retry uses whatever value is stored when that
        // lambda runs. The retry is a plain form request through request, as the two form entry
        // points use.
        Log.i("HHSoftNetworkUtils", "failureCallBack: ");
        SettingApi.refreshAccessToken(UserPrefs.getString(HuahanApplication.getAppContext(), PreferenceKeys.refreshToken), (call1, response)-> {
            Map<String, String> newHead = new HashMap<>();
            newHead.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
            // The callbacks here receive call2, the retry's Call, not the Call first returned to
            // the caller.
            HHSoftNetworkUtils.getInstance().request("https://api.service.example/", methodName, paramMap, newHead,(Call<String> call2, String s2)-> {
                try {
                    HHSoftBaseResponse baseResponse2 = new HHSoftBaseResponse();
                    // webServiceType picks the parse shape: 1 is a single object, 2 is a list, and
                    // anything else falls to the last branch.
                    if (1 == webServiceType) {
                        Gson gson = new Gson();
                        HHSoftResponseJson responseJson = gson.fromJson(s2, parameterizedType(HHSoftResponseJson.class, calzz));
                        baseResponse2.code = responseJson.code;
                        baseResponse2.msg = responseJson.msg;
                        if (100 == baseResponse2.code) {
                            baseResponse2.object = responseJson.result;
                            baseResponse2.result = gson.toJson(responseJson.result);
                        }
                    } else if (2 == webServiceType) {
                        Gson gson = new Gson();
                        HHSoftResponseListJson responseJson = gson.fromJson(s2, parameterizedType(HHSoftResponseListJson.class, calzz));
                        baseResponse2.code = responseJson.code;
                        baseResponse2.msg = responseJson.msg;
                        if (100 == baseResponse2.code) {
                            baseResponse2.object = responseJson.result;
                            baseResponse2.result = gson.toJson(responseJson.result);
                        } else if (101 == baseResponse2.code) {
                            baseResponse2.object = new ArrayList<>();
                        }
                    } else {
                        // This default branch parses the same way as type 1. The only values
                        // passed from this class are 1 from postObjectRequest and 2 from
                        // postListRequest.
                        Gson gson = new Gson();
                        HHSoftResponseJson responseJson = gson.fromJson(s2, parameterizedType(HHSoftResponseJson.class, calzz));
                        baseResponse2.code = responseJson.code;
                        baseResponse2.msg = responseJson.msg;
                        if (100 == baseResponse2.code) {
                            baseResponse2.object = responseJson.result;
                            baseResponse2.result = gson.toJson(responseJson.result);
                        }
                    }
                    reqCallBack.accept(call2, baseResponse2);

                } catch (Exception e) {
                    e.printStackTrace();
                    HHSoftLogUtils.error("HHSoftNetworkUtils", "getRequestForList==" + Log.getStackTraceString(e));
                    // A parse error or an exception from reqCallBack during the retry is reported
                    // as "Gson parse fail", as on the first attempt.
                    faileureCallBack.accept(call2,new Throwable("Gson parse fail"));
                }
            }, (Call<String> call2, Throwable t2)-> {
                // A failure of the retry, 401 included, goes straight to the caller; this lambda
                // never refreshes again.
                faileureCallBack.accept(call2,t2);
            });
        }, (Call<String> call3, Throwable t3 )-> {
            // When the refresh itself fails, the caller gets the refresh call and its Throwable,
            // and no retry is sent.
            faileureCallBack.accept(call3,t3);
        });
    }

    /**
     * 保护机制（Multipart）：失败后刷新 token 并自动重试一次
     */
    private static void retryMultipartWithRefresh(int webServiceType, final Class<?> calzz,
                                                  String methodName, Map<String, String> paramMap,
                                                  List<MultipartBody.Part> xtra,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> reqCallBack,
                                                  BiConsumer<Call<String>, Throwable> faileureCallBack) {
        // Callers pass 1 from postMultipartObject, 2 from postMultipartList, 0 from
        // postJsonRequest and postWithParts, and any value from postMultipartWithRetry. Type 1
        // here uses the typed HHSoftResponseJson parse, so result becomes re-serialized JSON,
        // while parseResponse type 1 keeps the raw result text.
        Log.i("HHSoftNetworkUtils", "failureCallBack: ");
        SettingApi.refreshAccessToken(UserPrefs.getString(HuahanApplication.getAppContext(), PreferenceKeys.refreshToken), (call1, response) -> {
            Map<String, String> newHead = new HashMap<>();
            // As in retryWithRefresh, the header is rebuilt from UserPrefs after the refresh, not
            // from the refresh response.
            newHead.put("Authorization", "Bearer " + UserPrefs.getEmptyString(HuahanApplication.getAppContext()));
            Log.i("HHSoftNetworkUtils", "access_token==***");
            // xtra is sent as the multipart parts. Callers without files pass null, and the
            // retry then sends paramMap only.
            HHSoftNetworkUtils.getInstance().requestWithContentType(HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA, "https://api.service.example/", methodName,
                    paramMap, xtra, newHead, (Call<String> call2, String s2) -> {
                try {
                    HHSoftBaseResponse baseResponse2 = new HHSoftBaseResponse();
                    if (1 == webServiceType) {
                        Gson gson = new Gson();
                        HHSoftResponseJson responseJson = gson.fromJson(s2, parameterizedType(HHSoftResponseJson.class, calzz));
                        baseResponse2.code = responseJson.code;
                        baseResponse2.msg = responseJson.msg;
                        if (100 == baseResponse2.code) {
                            baseResponse2.object = responseJson.result;
                            baseResponse2.result = gson.toJson(responseJson.result);
                        }
                    } else if (2 == webServiceType) {
                        Gson gson = new Gson();
                        // The list retry uses the same 100 and 101 handling as postMultipartList
                        // and parseResponse type 2.
                        HHSoftResponseListJson responseJson = gson.fromJson(s2, parameterizedType(HHSoftResponseListJson.class, calzz));
                        baseResponse2.code = responseJson.code;
                        baseResponse2.msg = responseJson.msg;
                        if (100 == baseResponse2.code) {
                            baseResponse2.object = responseJson.result;
                            baseResponse2.result = gson.toJson(responseJson.result);
                        } else if (101 == baseResponse2.code) {
                            baseResponse2.object = new ArrayList<>();
                        }
                    } else {
                        // The default branch leaves object unset and keeps result as the raw
                        // string, as postJsonRequest and postWithParts do.
                        JSONObject jsonObject = new JSONObject(s2);
                        baseResponse2.code = jsonObject.optInt("code");
                        baseResponse2.msg = jsonObject.optString("msg");
                        baseResponse2.result = jsonObject.optString("result");
                    }
                    reqCallBack.accept(call2, baseResponse2);
                } catch (Exception e) {
                    e.printStackTrace();
                    HHSoftLogUtils.error("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                    // The caller gets the retry's Call with a "Gson parse fail" Throwable; the
                    // cause is only logged.
                    faileureCallBack.accept(call2,new Throwable("Gson parse fail"));
                }
            }, (Call<String> call3, Throwable t3) -> {
                // A second 401 ends here, so one failed request triggers at most one refresh.
                faileureCallBack.accept(call3,t3);
            });
        }, (Call<String> call4, Throwable t4 )-> {
            // A failed refresh sends no retry; its call and Throwable go to faileureCallBack.
            faileureCallBack.accept(call4,t4);
        });
    }
}
