/*
 * Stand-in for the vendor ROM framework class android.util.FtDeviceInfo (device form facts),
 * which stock Android lacks. It reads "ro.vivo.device.type" through the framework; unset, a screen
 * whose smallest width is 600 dp or more is a tablet and any other a phone.
 */
package android.util;

import android.content.res.Resources;
import android.os.SystemProperties;

public class FtDeviceInfo {

    private FtDeviceInfo() {
    }

    /** Returns the device type, e.g. "phone", "tablet" or "foldable". */
    public static String getDeviceType() {
        String type = SystemProperties.get("ro.vivo.device.type", "");
        if (!type.isEmpty()) {
            return type;
        }
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }
}
