package com.evmerel.cloud.coresdk.util;

import java.util.Locale;

/**
 * Formats storage sizes for display.
 */
public final class SpaceFormatUtil {

    private SpaceFormatUtil() {
    }

    /** The size in the largest unit (B, KB, MB, GB, TB) that keeps it at 1 or more, two decimals above bytes. */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + units[0];
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
