package androidx.fragment.app;

import android.util.Log;

import java.util.Map;

/**
 * Outlined string, map and log helpers of the app that sit in this package.
 */
public final class BuilderParamLogHelpers {

    private BuilderParamLogHelpers() {
    }

    /** Returns a builder holding first, value and second. */
    public static StringBuilder builderOf3(String first, Object value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    /** Appends value and then text to builder. */
    public static void appendTwo(Object value, String text, StringBuilder builder) {
        builder.append(value).append(text);
    }

    /** Puts value, as a string, under key into params. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putString(Object value, String key, Map params) {
        params.put(key, String.valueOf(value));
    }

    /** Appends the throwable to builder and logs the text as an error under tag. */
    public static void appendAndLogError(Throwable throwable, StringBuilder builder, String tag) {
        Log.e(tag, builder.append(throwable).toString());
    }

    /** Appends value to builder and logs the text under tag. */
    public static void appendAndLog(Object value, String tag, StringBuilder builder) {
        Log.i(tag, builder.append(value).toString());
    }

    /** Logs msg followed by value under tag. */
    public static void logValue(String msg, String tag, Object value) {
        Log.i(tag, msg + value);
    }
}
