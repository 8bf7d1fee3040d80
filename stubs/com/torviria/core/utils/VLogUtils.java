package com.torviria.core.utils;

import android.util.Log;

/** Stand-in for the widget library's log helper: writes through android.util.Log. */
public final class VLogUtils {
    private static final String DEFAULT_TAG = "TorviRia";

    /** Whether debug logging is on; read by the widgets before building debug messages. */
    public static boolean sIsDebugOn = Log.isLoggable(DEFAULT_TAG, Log.DEBUG);

    private VLogUtils() {
    }

    /** Logs a debug message. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs a debug message under the default tag. */
    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    /** Logs an info message. */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs a warning. */
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** Logs an error. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs an error under the default tag. */
    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    /** Logs an error with its exception. */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
