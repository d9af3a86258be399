/*
 * Static helpers that parse a JSON object string and read one top-level field. When the input is
 * empty or cannot be parsed, they return a default instead of throwing.
 */
package com.sysalio.indong.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json处理类
 */
public class JsonUtils {

	/**
	 * Returns the field as text. It returns an empty string when the input is null or empty, is
	 * not a JSON object, lacks the key, or holds an empty value. For example, {"code":100} with
	 * key code gives "100".
	 */
	public static String getStringValue(String responseJson, String key) {
		if (!TextUtils.isEmpty(responseJson)) {
			try {
				JSONObject obj = new JSONObject(responseJson);
				String value = obj.optString(key);
				if (!TextUtils.isEmpty(value)) {
					return value;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static int getResponseCode(String json) {
		// Reads the top-level "code" field through getIntValue, so a missing or unparsable body
		// gives -1.
		return getIntValue(json, "code");
	}

	public static int getIntValue(String responseJson, String key) {
		if (!TextUtils.isEmpty(responseJson)) {
			try {
				JSONObject obj = new JSONObject(responseJson);
				// getString also turns a numeric value into its text, so both {"code":100} and
				// {"code":"100"} give 100. A missing key throws JSONException and ends in -1.
				return Integer.valueOf(obj.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Follows the same rules as getStringValue: an empty string for empty input, bad JSON, an
	 * absent key or an empty value.
	 */
	public static String getStringOrEmpty(String s, String flag) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		try {
			JSONObject obj = new JSONObject(s);

			String v = obj.optString(flag);
			if (TextUtils.isEmpty(v)) {
				return "";
			}
			return v;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}
}
