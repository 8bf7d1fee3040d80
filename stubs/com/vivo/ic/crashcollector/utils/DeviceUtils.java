// Stand-in for the crash collector SDK's device helper (com.vivo.ic.crashcollector.utils.DeviceUtils).
package com.vivo.ic.crashcollector.utils;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The device model. */
    public static String getModel() {
        return Build.MODEL;
    }
}
