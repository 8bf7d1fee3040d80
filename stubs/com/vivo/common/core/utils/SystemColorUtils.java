// Stand-in for the vendor widget core's system colour helper (com.vivo.common.core.utils.SystemColorUtils): reads
// the ROM's theme colour settings from system properties; without them no system colour is in use.
package com.vivo.common.core.utils;

import android.os.SystemProperties;

public final class SystemColorUtils {

    private SystemColorUtils() {
    }

    /** Returns the system colour mode (0 none, 1 or 2 a system colour is in use). */
    public static int getColorMode() {
        return SystemProperties.getInt("persist.sys.theme.color_mode", 0);
    }

    /** Returns the system colour, or -1 when there is none. */
    public static int getSystemColor() {
        return SystemProperties.getInt("persist.sys.theme.color", -1);
    }
}
