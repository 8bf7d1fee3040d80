/*
 * Wraps android.util.Log: each method prefixes its tag with WALogger- and filters by the static
 * logLevel.
 */
package diagnostics;

import android.util.Log;

public final class WaLogger {
    /**
     * The default of 10 is above every threshold (debug 3, warn 5, error 6), so nothing logs until
     * it is lowered. A value of 5, for example, allows warn and error.
     */
    public static int logLevel = 10;

    public static void logDebug(String tag, String format, Object... args) {
        String fullTag = "WALogger-".concat(tag);
        int level = logLevel;
        if (level <= 3) {
            // Formatting runs only when args are given, so a lone percent sign is logged as is.
            if (args.length > 0) {
                format = String.format(format, args);
            }
            Log.d(fullTag, format, null);
        }
    }

    public static void logError(String tag, String format, Object... args) {
        String fullTag = "WALogger-".concat(tag);
        int level = logLevel;
        if (level <= 6) {
            if (args.length > 0) {
                format = String.format(format, args);
            }
            Log.e(fullTag, format, null);
        }
    }

    public static void logWarn(String tag, String format, Object... args) {
        String fullTag = "WALogger-".concat(tag);
        int level = logLevel;
        if (level <= 5) {
            if (args.length > 0) {
                format = String.format(format, args);
            }
            Log.w(fullTag, format, null);
        }
    }
}
