// Stand-in for the upgrade SDK's format helper (com.vivo.upgradelibrary.common.utils.FormatUtils).
package com.vivo.upgradelibrary.common.utils;

import java.util.Locale;

public final class FormatUtils {

    private FormatUtils() {
    }

    /** The SDK's UI text for a key: the app gives the SDK no texts, so it is empty. */
    public static String getString(int key) {
        return "";
    }

    /** A byte count as text: B, KB, MB or GB with up to two decimals. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f", value).replaceAll("\\.?0+$", "") + units[unit];
    }
}
