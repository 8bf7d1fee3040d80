package json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values of the server's JSON answers without throwing.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The value of the key as text; null when the object or key is missing or the value is null. */
    public static String getJsonString(String key, JSONObject jo) {
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return null;
        }
        try {
            return jo.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value of the key as an int; -99999 when it is missing or no number. */
    public static int getJsonInt(String key, JSONObject jo) {
        String jsonString = getJsonString(key, jo);
        if (TextUtils.isEmpty(jsonString)) {
            return -99999;
        }
        try {
            return Integer.parseInt(jsonString);
        } catch (NumberFormatException e) {
            return -99999;
        }
    }

    /** The value of the key as a boolean; false when it is missing or no boolean. */
    public static boolean getJsonBoolean(String key, JSONObject jo) {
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
    public static JSONObject getJsonObject(String key, JSONObject jo) {
        if (jo == null || TextUtils.isEmpty(key) || jo.isNull(key)) {
            return null;
        }
        try {
            return jo.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
