// Stand-in for the upgrade SDK's system helper (com.vivo.upgradelibrary.common.utils.SystemUtils2).
package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

public final class SystemUtils2 {

    private SystemUtils2() {
    }

    /** Whether the system lets a shown dialog change its cancelable setting (any version can). */
    public static boolean supportsCancelableUpdate() {
        return true;
    }

    /** Whether the system has notification channels (Android 8.0 and later). */
    public static boolean isNotificationChannelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
