package androidx.fragment.app;

import android.util.Log;

import java.util.Map;

/**
 * Outlined string, map and log helpers of the app that sit in this package.
 */
public final class a_2 {

    private a_2() {
    }

    /** Returns a builder holding first, value and second. */
    public static StringBuilder b(String first, Object value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    /** Appends value and then text to builder. */
    public static void c(Object value, String text, StringBuilder builder) {
        builder.append(value).append(text);
    }

    /** Puts value, as a string, under key into params. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void d(Object value, String key, Map params) {
        params.put(key, String.valueOf(value));
    }

    /** Appends the throwable to builder and logs the text as an error under tag. */
    public static void e(Throwable throwable, StringBuilder builder, String tag) {
        Log.e(tag, builder.append(throwable).toString());
    }

    /** Appends value to builder and logs the text under tag. */
    public static void f(Object value, String tag, StringBuilder builder) {
        Log.i(tag, builder.append(value).toString());
    }

    /** Logs msg followed by value under tag. */
    public static void g(String msg, String tag, Object value) {
        Log.i(tag, msg + value);
    }
}
