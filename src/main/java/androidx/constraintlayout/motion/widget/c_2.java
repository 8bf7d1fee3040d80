package androidx.constraintlayout.motion.widget;

import android.util.Log;

import java.util.HashMap;

/**
 * Outlined string, map and log helpers of the app that sit in this package.
 */
public final class c_2 {

    private c_2() {
    }

    /** Returns first followed by second. */
    public static String a(String first, Object second) {
        return first + second;
    }

    /** Returns a new map holding value under key. */
    public static HashMap<String, String> b(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Logs msg followed by value under tag. */
    public static void c(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }
}
