package androidx.viewpager2.adapter;

import android.util.Log;

/**
 * Outlined log helpers of the app that sit in this package.
 */
public final class LogHelpers {

    private LogHelpers() {
    }

    /** Logs msg as an error under tag, with the throwable. */
    public static void logError(String msg, String tag, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /** Logs msg followed by value under tag. */
    public static void logValue(String msg, Object value, String tag) {
        Log.i(tag, msg + value);
    }
}
