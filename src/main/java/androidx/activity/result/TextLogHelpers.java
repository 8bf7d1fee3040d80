package androidx.activity.result;

import android.util.Log;

/**
 * Outlined string and log helpers of the app that sit in this package.
 */
public final class TextLogHelpers {

    private TextLogHelpers() {
    }

    /** Returns a builder holding first, value and second. */
    public static StringBuilder builderOf3(String first, Object value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    /** Appends the throwable to builder and logs the text as an error under tag. */
    public static void appendAndLogError(Throwable throwable, StringBuilder builder, String tag) {
        Log.e(tag, builder.append(throwable).toString());
    }

    /** Appends the four parts to builder in order. */
    public static void appendFour(StringBuilder builder, Object part1, Object part2, Object part3, Object part4) {
        builder.append(part1).append(part2).append(part3).append(part4);
    }

    /** Logs msg under tag and returns a builder that starts with text. */
    public static StringBuilder logAndNewBuilder(String tag, String msg, String text) {
        Log.i(tag, msg);
        return new StringBuilder(text);
    }

    /** Appends the throwable to builder and logs the text as a warning under tag. */
    public static void appendAndLogWarning(Throwable throwable, StringBuilder builder, String tag) {
        Log.w(tag, builder.append(throwable).toString());
    }
}
