package com.sysalio.indong.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.sysalio.indong.model.UserInfo;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Login-related requests. All user input goes into string maps, and every password passes through
 * the same transformation before sending.
 */
public class UserApi {
	/**
	 * 注册
	 *
	 * @param loginName       手机号
	 * @param loginPwd        登录密码
	 * @param sex             性别
	 * @param deviceType      设备类型 -- ios、android、wapphone、pc
	 * @param deviceToken     推送的device_token
	 * @param verifyCode      验证码
	 * @param puserId         推荐人用户Id
	 * @param successListener 网络成功后监听
	 * @param failureListener 网络失败后监听
	 * @return 请求call
	 */
	public static Call<String> register(String loginName, String loginPwd, String sex, String deviceType,
	                                    String deviceToken, String verifyCode, String puserId,
	                                    BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("loginName", loginName);
		// The password goes through com.vector.update_app.b.c twice, never as typed. register,
		// login and forgetPassword all do the same, so the value sent for a password matches
		// across them. Changing one alone would send different values for the same password.
		params.put("loginPwd", com.vector.update_app.b.c(com.vector.update_app.b.c(loginPwd)));
		params.put("sex", sex);
		params.put("deviceType", deviceType);
		params.put("deviceToken", deviceToken);
		params.put("verifyCode", verifyCode);
		params.put("puserID", puserId);
		// requestPlain does no model parsing. Registration returns no UserInfo, unlike login.
		return HhNetRequests.requestPlain("userregist", params, successListener, failureListener);
	}

	/**
	 * 登录
	 *
	 * @param loginName       手机号
	 * @param loginPwd        登录密码
	 * @param deviceType      设备类型 -- ios、android、wapphone、pc
	 * @param deviceToken     推送的device_token
	 * @param successListener 网络成功后监听
	 * @param failureListener 网络失败后监听
	 * @return 请求call
	 */
	public static Call<String> login(String loginName, String loginPwd, String deviceType,
	                                 String deviceToken, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
	                                 BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("loginName", loginName);
		params.put("loginPwd", com.vector.update_app.b.c(com.vector.update_app.b.c(loginPwd)));
		params.put("deviceType", deviceType);
		params.put("deviceToken", deviceToken);
		// The response is parsed into a UserInfo object. This is the only call in this class that
		// yields a model.
		return HhNetRequests.requestObject(UserInfo.class, "userlogin", params, successListener, failureListener);
	}

	/**
	 * 忘记密码
	 *
	 * @param loginName       手机号
	 * @param loginPwd        登录密码
	 * @param verifyCode      验证码
	 * @param successListener 网络成功后监听
	 * @param failureListener 网络失败后监听
	 * @return 请求call
	 */
	public static Call<String> forgetPassword(String loginName, String loginPwd, String verifyCode,
	                                          BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("loginName", loginName);
		params.put("loginPwd", com.vector.update_app.b.c(com.vector.update_app.b.c(loginPwd)));
		params.put("verifyCode", verifyCode);
		return HhNetRequests.requestPlain("userforgetpwd", params, successListener, failureListener);
	}

	/**
	 * 发送验证码
	 *
	 * @param userTel         手机号
	 * @param verifyCodeType  验证码类型(login、register等)
	 * @param successListener 网络成功后监听
	 * @param failureListener 网络失败后监听
	 * @return 请求call
	 */
	public static Call<String> sendVerifyCode(String userTel, String verifyCodeType, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
	                                          BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		// This endpoint takes snake_case keys, unlike the camelCase ones elsewhere in this class.
		// verifyCodeType must match the flow the code will later be used in.
		params.put("user_tel", userTel);
		params.put("verify_code_type", verifyCodeType);
		return HhNetRequests.requestPlain("/verifycodebytel", params, successListener, failureListener);
	}

}
