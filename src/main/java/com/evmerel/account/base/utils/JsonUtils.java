package com.evmerel.account.base.utils;

import org.json.JSONObject;

/**
 * Reads values of JSON objects without throwing; the object comes first, then the key. The
 * reading itself is json.JsonUtils'.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The value of the key as text; null when the object or key is missing or the value is null. */
    public static String getString(JSONObject jo, String key) {
        return json.JsonUtils.getJsonString(key, jo);
    }

    /** The value of the key as text; null when it is missing. */
    public static String getJsonString(JSONObject jo, String key) {
        return json.JsonUtils.getJsonString(key, jo);
    }

    /** The value of the key as an int; -99999 when it is missing or no number. */
    public static int getInt(JSONObject jo, String key) {
        return json.JsonUtils.getJsonInt(key, jo);
    }

    /** The value of the key as a boolean; false when it is missing or no boolean. */
    public static boolean getBoolean(JSONObject jo, String key) {
        return json.JsonUtils.getJsonBoolean(key, jo);
    }

    /** The object under the key; null when it is missing or no object. */
    public static JSONObject getJSONObject(JSONObject jo, String key) {
        return json.JsonUtils.getJsonObject(key, jo);
    }

    /** The object under the key; null when it is missing. */
    public static JSONObject getJsonObject(JSONObject jo, String key) {
        return json.JsonUtils.getJsonObject(key, jo);
    }
}
