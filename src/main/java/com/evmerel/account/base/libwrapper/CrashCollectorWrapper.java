package com.evmerel.account.base.libwrapper;

import android.app.Application;

import com.vivo.ic.VLog;

/**
 * Starts crash collection once the user has agreed to the privacy terms. The crash collector SDK
 * is not part of this build, so starting it only records that collection was asked for.
 */
public final class CrashCollectorWrapper {

    private static final String TAG = "CrashCollectorWrapper";

    private static volatile boolean initialized;

    private CrashCollectorWrapper() {
    }

    /** Starts crash collection the first time it is called with an application. */
    public static void initOnce(Application app) {
        if (initialized || app == null) {
            return;
        }
        init(app);
    }

    /** Starts crash collection for the application. */
    public static synchronized void init(Application app) {
        if (app == null) {
            return;
        }
        initialized = true;
        VLog.i(TAG, "crash collector init for " + app.getPackageName());
    }
}
