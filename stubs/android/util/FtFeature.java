/*
 * Stand-in for the vendor ROM framework class android.util.FtFeature (the ROM's feature switches),
 * which stock Android lacks. A feature is supported when the system property of its name is
 * "true" or "1"; an attribute is the property "<feature>.<attribute>".
 */
package android.util;

import android.os.SystemProperties;

public class FtFeature {

    private FtFeature() {
    }

    /** Whether the ROM declares the named feature. */
    public static boolean isFeatureSupport(String feature) {
        String value = SystemProperties.get(feature, "");
        return "true".equals(value) || "1".equals(value);
    }

    /** Returns an attribute of the named feature, or defaultValue when the ROM sets none. */
    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return SystemProperties.get(feature + "." + attribute, defaultValue);
    }
}
