// Stand-in for the union SDK's log helper (com.vivo.unionsdk.utils.LogUtils): writes through android.util.Log.
package com.vivo.unionsdk.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /** Logs at d level. */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs at d level with a throwable. */
    public static void log(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }
}
