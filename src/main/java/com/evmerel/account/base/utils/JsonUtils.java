package com.evmerel.account.base.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values of JSON objects without throwing; the object comes first, then the key.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The value of the key as text; null when the object or key is missing or the value is null. */
    public static String getString(JSONObject jo, String key) {
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return null;
        }
        try {
            return jo.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value of the key as text; null when it is missing. */
    public static String getJsonString(JSONObject jo, String key) {
        return getString(jo, key);
    }

    /** The value of the key as an int; -99999 when it is missing or no number. */
    public static int getInt(JSONObject jo, String key) {
        String value = getString(jo, key);
        if (TextUtils.isEmpty(value)) {
            return -99999;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -99999;
        }
    }

    /** The value of the key as a boolean; false when it is missing or no boolean. */
    public static boolean getBoolean(JSONObject jo, String key) {
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return false;
        }
        try {
            return jo.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    /** The object under the key; null when it is missing or no object. */
    public static JSONObject getJSONObject(JSONObject jo, String key) {
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return null;
        }
        try {
            return jo.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The object under the key; null when it is missing. */
    public static JSONObject getJsonObject(JSONObject jo, String key) {
        return getJSONObject(jo, key);
    }
}
