package util;

import android.os.Process;
import android.text.TextUtils;

/**
 * Parsing of string parameters and ending of the host (game) process for the union pages.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** Ends the process this code runs in. */
    public static void killGameProcess() {
        Process.killProcess(Process.myPid());
    }

    /** Parses value as a decimal int; returns defaultValue when it is empty or not a number. */
    public static int parseInt(int defaultValue, String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Parses "true"/"false" (any case); returns defaultValue for null or any other text. */
    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }
}
