// Stand-in for the vendor widget core's log class (com.vivo.common.core.log.Logger): writes through android.util.Log.
package com.vivo.common.core.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    /** Logs a debug message. */
    public static void log(String msg) {
        Log.d("VWidget", String.valueOf(msg));
    }
}
