// Stand-in for the HTTP DNS SDK's log class (com.vivo.httpdns.log.DnsLog): writes through android.util.Log.
package com.vivo.httpdns.log;

import android.util.Log;

public final class DnsLog {

    /** Whether debug logging is on. */
    public static boolean isDebug = Log.isLoggable("HttpDns", Log.DEBUG);
    /** Whether verbose logging is on. */
    public static boolean isVerbose = Log.isLoggable("HttpDns", Log.VERBOSE);

    private DnsLog() {
    }

    /** Logs a debug message. */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs an info message. */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs an info message with a throwable. */
    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }
}
