// Stand-in for the union SDK's logger (com.vivo.unionsdk.utils.SdkLogger): writes through android.util.Log.
package com.vivo.unionsdk.utils;

import android.util.Log;

public final class SdkLogger {

    private SdkLogger() {
    }

    /** Logs at d level. */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs at d level with a throwable. */
    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    /** Logs at i level. */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs at i level with a throwable. */
    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    /** Logs at e level. */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs at e level with a throwable. */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
