package avatar.json;

import org.json.JSONObject;

/** Reads a value of a JSON object by key, giving the default when it is absent or not readable. */
public final class JsonParserUtil {

    private JsonParserUtil() {
    }

    /** The int under key, or def. */
    public static int getInt(String key, JSONObject json, int def) {
        if (json == null || json.isNull(key)) {
            return def;
        }
        return json.optInt(key, def);
    }

    /** The string under key, or null. */
    public static String getString(String key, JSONObject json) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    /** The boolean under key, or def. */
    public static boolean getBoolean(String key, JSONObject json, boolean def) {
        if (json == null || json.isNull(key)) {
            return def;
        }
        return json.optBoolean(key, def);
    }
}
