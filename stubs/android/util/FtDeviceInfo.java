/*
 * Stand-in for the vendor ROM framework class android.util.FtDeviceInfo (device form facts),
 * which stock Android lacks. It reads "ro.vivo.device.type" through the framework ("phone" when
 * unset).
 */
package android.util;

import android.os.SystemProperties;

public class FtDeviceInfo {

    private FtDeviceInfo() {
    }

    /** Returns the device type, e.g. "phone", "tablet" or "foldable". */
    public static String getDeviceType() {
        return SystemProperties.get("ro.vivo.device.type", "phone");
    }
}
