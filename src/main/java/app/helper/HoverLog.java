package app.helper;

import android.util.Log;

/**
 * Log of the hover hot-spot helpers, written only when the "HoverLog" tag is loggable at debug
 * level (checked once when the class loads).
 */
public final class HoverLog {

    private static final String TAG = "HoverLog";

    /** Whether hover messages are written. */
    public static final boolean enabled = Log.isLoggable(TAG, Log.DEBUG);

    private HoverLog() {
    }

    /** Writes the message at info level when enabled. */
    public static void logInfo(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    /** Writes the message at warning level when enabled. */
    public static void logWarn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    /** Writes the message at error level. */
    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
