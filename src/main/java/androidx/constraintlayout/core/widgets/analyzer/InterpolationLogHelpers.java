package androidx.constraintlayout.core.widgets.analyzer;

import android.util.Log;

/**
 * Outlined helpers of the app that sit in this package: interpolation, strings and logs.
 */
public final class InterpolationLogHelpers {

    private InterpolationLogHelpers() {
    }

    /** Returns (end - start) * fraction + offset, e.g. start + (end - start) * fraction. */
    public static float scaleDifferenceAndAdd(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }

    /** Logs text1 + value1 + text2 + value2 under tag. */
    public static void logTwoValues(String text1, Object value1, String text2, Object value2, String tag) {
        Log.i(tag, text1 + value1 + text2 + value2);
    }

    /** Appends value1, text1, value2 and text2 to builder. */
    public static void appendFour(StringBuilder builder, Object value1, String text1, Object value2, String text2) {
        builder.append(value1).append(text1).append(value2).append(text2);
    }

    /** Logs msg followed by value under tag and tells whether expected equals actual. */
    public static boolean logValueAndEquals(String msg, Object value, String tag, String expected, Object actual) {
        Log.i(tag, msg + value);
        return expected.equals(actual);
    }
}
