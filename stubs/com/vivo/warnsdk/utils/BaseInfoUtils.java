// Stand-in for the monitoring SDK's process helper (com.vivo.warnsdk.utils.BaseInfoUtils).
package com.vivo.warnsdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class BaseInfoUtils {

    private BaseInfoUtils() {
    }

    /** Returns the name of the current process. */
    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    /** Tells whether the app is a hybrid (web) app; it is one when its manifest says so in meta-data. */
    public static boolean isHybridApp(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && info.metaData != null && info.metaData.getBoolean("hybrid_app", false);
    }
}
