package androidx.appcompat.widget;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Outlined helpers of the app that sit in this package: layout arithmetic, request maps, strings
 * and logs.
 */
public final class RequestParamTextHelpers {

    private RequestParamTextHelpers() {
    }

    /** Returns (total - start) / divisor + start, e.g. the centre between start and total. */
    public static int divideDifferenceAndAdd(int total, int start, int divisor, int offset) {
        return (total - start) / divisor + offset;
    }

    /** Logs msg under tag and returns a new empty parameter map. */
    public static HashMap<String, String> logAndNewParams(String tag, String msg) {
        Log.i(tag, msg);
        return new HashMap<>();
    }

    /** Reached where the app reports an event; there is nothing to prepare. */
    public static void beforeEventReport() {
    }

    /** Returns first + second + third. */
    public static String concat3(String first, Object second, String third) {
        return first + second + third;
    }

    /** Logs text1 + value1 + text2 + value2 under tag. */
    public static void logTwoValues(Object value1, Object value2, String text1, String text2, String tag) {
        Log.i(tag, text1 + value1 + text2 + value2);
    }

    /** Puts value, as a string, under key1 and value2 under key2 into params. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putTwo(Object value, Map params, String key1, String key2, Object value2) {
        params.put(key1, String.valueOf(value));
        params.put(key2, value2);
    }
}
