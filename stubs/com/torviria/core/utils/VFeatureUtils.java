package com.torviria.core.utils;

/** Stand-in for the widget library's feature switches. */
public final class VFeatureUtils {
    private VFeatureUtils() {
    }

    /** Whether the office 6.0 feature set is on; only on the vendor's office builds, so not here. */
    public static boolean isFeatureOffice6_0() {
        return false;
    }
}
