package com.evmerel.account.base.data;

import android.util.Log;

import java.util.HashMap;

/**
 * Outlined map and log helpers of the app.
 */
public final class MapLogHelpers {

    private MapLogHelpers() {
    }

    /** Returns a new map holding the two key and value pairs. */
    public static HashMap<String, String> mapOfTwo(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /** Logs msg followed by value under tag. */
    public static void logValue(String msg, String tag, Object value) {
        Log.i(tag, msg + value);
    }
}
