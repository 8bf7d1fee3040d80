package com.airbnb.lottie;

import android.util.Log;

/**
 * Outlined log helpers of the app that sit in this package.
 */
public final class w {

    private w() {
    }

    /** Logs msg under tag. */
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Logs msg as an error under tag, with the throwable. */
    public static void c(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
