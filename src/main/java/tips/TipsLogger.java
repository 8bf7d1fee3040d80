package tips;

import android.util.Log;

/**
 * Log helper of the tips feature: writes through android.util.Log under "Tips_" plus the tag.
 */
public final class TipsLogger {

    private TipsLogger() {
    }

    /** Logs a debug message. */
    public static void logTipsDebug(String tag, String msg) {
        Log.d("Tips_" + tag, String.valueOf(msg));
    }

    /** Logs an error message. */
    public static void logTipsError(String tag, String msg) {
        Log.e("Tips_" + tag, String.valueOf(msg));
    }
}
