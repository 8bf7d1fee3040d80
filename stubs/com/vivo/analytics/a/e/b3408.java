/*
 * Stand-in for the analytics SDK's internal log class (com.vivo.analytics.a.e.b3408, named as its
 * callers name it; the SDK is not served here): writes through android.util.Log.
 */
package com.vivo.analytics.a.e;

import android.util.Log;

public final class b3408 {

    private b3408() {
    }

    /** Writes a debug line. */
    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Writes an error line. */
    public static void b(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
