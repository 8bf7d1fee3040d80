package com.airbnb.lottie;

import android.util.Log;

/**
 * Outlined log helpers of the app that sit in this package.
 */
public final class DebugLogHelpers {

    private DebugLogHelpers() {
    }

    /** Logs msg under tag. */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Logs msg as an error under tag, with the throwable. */
    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
