/*
 * Stand-in for the vendor ROM framework class android.os.FtBuild (build facts of the vendor OS),
 * which stock Android lacks. It reads the ROM's system properties through the framework; on a
 * device without them it answers as a ROM of version 0 sold in the home market.
 */
package android.os;

public class FtBuild {

    private FtBuild() {
    }

    /** Returns the ROM version from "ro.vivo.rom.version" (e.g. "rom_12.0" gives 12.0), or 0. */
    public static float getRomVersion() {
        String value = SystemProperties.get("ro.vivo.rom.version", "");
        int start = value.indexOf('_');
        try {
            return Float.parseFloat(start >= 0 ? value.substring(start + 1) : value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Whether this is an overseas build ("ro.vivo.product.overseas" is "yes"). */
    public static boolean isOverSeas() {
        return "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }

    /** Returns the OS name ("ro.vivo.os.name"), empty when unset. */
    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "");
    }

    /** Returns the OS version ("ro.vivo.os.version"), empty when unset. */
    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "");
    }
}
