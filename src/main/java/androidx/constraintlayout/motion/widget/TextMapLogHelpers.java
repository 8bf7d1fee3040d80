package androidx.constraintlayout.motion.widget;

import android.util.Log;

import java.util.HashMap;

/**
 * Outlined string, map and log helpers of the app that sit in this package.
 */
public final class TextMapLogHelpers {

    private TextMapLogHelpers() {
    }

    /** Returns first followed by second. */
    public static String concat2(String first, Object second) {
        return first + second;
    }

    /** Returns a new map holding value under key. */
    public static HashMap<String, String> newMapWith(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Logs msg followed by value under tag. */
    public static void logValue(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }
}
