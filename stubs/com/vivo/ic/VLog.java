// Stand-in for the vendor common library's log class (com.vivo.ic.VLog): writes through android.util.Log.
package com.vivo.ic;

import android.util.Log;

public final class VLog {

    private VLog() {
    }

    /** Logs a verbose message. */
    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /** Logs a verbose message with a throwable. */
    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, String.valueOf(msg), tr);
    }

    /** Logs a debug message. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs a debug message with a throwable. */
    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    /** Logs an info message. */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs an info message with a throwable. */
    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    /** Logs an info message meant for the report log. */
    public static void iReport(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs a warning. */
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** Logs a warning with a throwable. */
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    /** Logs an error. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs an error with a throwable. */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Tells whether the tag logs at the given level. */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }
}
