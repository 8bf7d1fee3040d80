// Stand-in for the monitoring SDK's log class (com.vivo.warnsdk.utils.LogX): writes through android.util.Log.
package com.vivo.warnsdk.utils;

import android.util.Log;

public final class LogX {

    private static final String TAG = "WarnSdk";

    private LogX() {
    }

    /** Logs a debug message. */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs a debug message under a sub tag. */
    public static void d(String subTag, String msg) {
        Log.d(TAG, subTag + ": " + msg);
    }

    /** Logs an error under a sub tag. */
    public static void e(String subTag, String msg) {
        Log.e(TAG, subTag + ": " + msg);
    }

    /** Logs an error with a throwable. */
    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /** Keeps every log line from now on, whatever the log level. */
    public static void forceRecordLog() {
        Log.i(TAG, "log recording forced on");
    }
}
