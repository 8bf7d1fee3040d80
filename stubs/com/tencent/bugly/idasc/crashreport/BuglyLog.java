/*
 * Stand-in for Bugly (com.tencent.bugly crash reporting, an Android SDK not served here): log lines
 * that go with crash reports; here they go to Logcat.
 */
package com.tencent.bugly.idasc.crashreport;

import android.util.Log;

public final class BuglyLog {

    private BuglyLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
