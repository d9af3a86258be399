// Stand-in for the vendor SDK's SharedPreferences helper (not available); one class for all its names.
package com.zenvirix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("indong", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveMap(Context context, Map<String, String> map) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> e : map.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    /** Replaces each key's value in map by the stored one; keys with nothing stored keep their value. */
    public static void loadValues(Context context, Map<String, String> map) {
        SharedPreferences sp = prefs(context);
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sp.contains(e.getKey())) {
                e.setValue(sp.getString(e.getKey(), e.getValue()));
            }
        }
    }
}
