// Stand-in for the crash collector SDK's log class (com.vivo.ic.crashcollector.utils.CrashLog): writes through android.util.Log.
package com.vivo.ic.crashcollector.utils;

import android.util.Log;

public final class CrashLog {

    private CrashLog() {
    }

    public static void log(String tag, String msg) {
        Log.i("CrashSDK " + tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e("CrashSDK " + tag, msg, t);
    }
}
