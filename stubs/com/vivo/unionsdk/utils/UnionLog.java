// Stand-in for the union SDK's log class (com.vivo.unionsdk.utils.UnionLog): writes through android.util.Log.
package com.vivo.unionsdk.utils;

import android.util.Log;

public final class UnionLog {

    private UnionLog() {
    }

    /** Logs at d level. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs at d level with a throwable. */
    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    /** Logs at i level. */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs at i level with a throwable. */
    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    /** Logs at w level. */
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** Logs at w level with a throwable. */
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    /** Logs at e level. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs at e level with a throwable. */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Logs at i level. */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs at i level with a throwable. */
    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    /** Logs at w level. */
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** Logs at w level with a throwable. */
    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    /** Logs at d level. */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs at d level with a throwable. */
    public static void log(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    /** Logs at i level. */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs at i level with a throwable. */
    public static void logInfo(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    /** Logs at w level. */
    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** Logs at w level with a throwable. */
    public static void logWarn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    /** Logs at e level. */
    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs at e level with a throwable. */
    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
