// Stand-in for the data-card SDK's log class (com.vivo.vcard.ic.LogUtil): writes through android.util.Log.
package com.vivo.vcard.ic;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
