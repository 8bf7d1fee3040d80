// Stand-in for the security SDK's log class (com.vivo.security.utils.SLog): writes through android.util.Log.
package com.vivo.security.utils;

import android.util.Log;

public final class SLog {

    private SLog() {
    }

    /** Logs an error with a throwable. */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
