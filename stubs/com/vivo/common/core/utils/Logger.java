// Stand-in for the vendor widget core's logger (com.vivo.common.core.utils.Logger): writes through android.util.Log.
package com.vivo.common.core.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    /** Logs a debug message. */
    public static void debug(String msg) {
        Log.d("VWidget", String.valueOf(msg));
    }
}
