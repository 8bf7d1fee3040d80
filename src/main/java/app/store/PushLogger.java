package app.store;

import android.content.Context;
import android.util.Log;

/**
 * Log helper of the push and message pipeline: writes through android.util.Log under the caller's
 * tag ("Logger2" when no tag is given).
 */
public final class PushLogger {

    private static final String TAG = "Logger2";

    /** Whether debug logging is on. */
    public static boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);

    /** Whether work on the main thread is reported (with debugEnabled). */
    public static boolean mainThreadCheckEnabled = false;

    private PushLogger() {
    }

    /** Logs a debug message. */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs a debug message. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs a debug message. */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs an info message. */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs an info message. */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs an info message. */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs an info message of the given context's package. */
    public static void log(Context context, String msg) {
        Log.i(context.getPackageName(), String.valueOf(msg));
    }

    /** Logs an error. */
    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    /** Logs an error with a throwable. */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Logs an error with a throwable. */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
