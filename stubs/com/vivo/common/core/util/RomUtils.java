// Stand-in for the vendor widget core's ROM helper (com.vivo.common.core.util.RomUtils): reads the ROM version
// from the system property; 0 when the device has none.
package com.vivo.common.core.util;

import android.os.SystemProperties;

public final class RomUtils {

    private RomUtils() {
    }

    /** Returns the ROM version, e.g. 13.0, or 0 when unknown. */
    public static float getRomVersion() {
        String value = SystemProperties.get("ro.vivo.os.version", "");
        try {
            return value.isEmpty() ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
