package com.torviria.core.utils;

import android.os.SystemProperties;

/** Stand-in for the widget library's system property reader. */
public final class VSystemPropertiesUtils {
    private VSystemPropertiesUtils() {
    }

    /** Returns the property, or the default. */
    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    /** Returns the property as an int, or the default. */
    public static int get(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}
