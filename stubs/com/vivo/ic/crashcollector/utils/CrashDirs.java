// Stand-in for the crash collector SDK's folder helper (com.vivo.ic.crashcollector.utils.CrashDirs): crash files go under the app's
// files folder.
package com.vivo.ic.crashcollector.utils;

import com.vivo.ic.crashcollector.CrashCollector;

public final class CrashDirs {

    private CrashDirs() {
    }

    /** The SDK's folder (files/crash of the app), or a relative "crash" before the SDK has a context. */
    public static String getBasePath() {
        android.content.Context context = CrashCollector.getInstance().getContext();
        return context == null ? "crash" : context.getFilesDir().getAbsolutePath() + "/crash";
    }
}
