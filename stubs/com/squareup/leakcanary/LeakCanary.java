/*
 * Stand-in for LeakCanary (com.squareup.leakcanary, a debug-only Android library not served
 * here): installing it watches nothing.
 */
package com.squareup.leakcanary;

import android.app.Application;

public final class LeakCanary {

    private LeakCanary() {
    }

    /** Installs leak detection for the application; this stand-in does nothing. */
    public static void install(Application application) {
    }
}
