package logging;

import com.vivo.ic.VLog;

/**
 * Log calls of the light-effect and animation code: each level goes to the same level of VLog.
 */
public final class AppLog {

    /** Makes a logger object (SdkComponents keeps one in its registry); the log calls are static. */
    public AppLog() {
    }

    /** Logs the message at debug level. */
    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    /** Logs the message at debug level. */
    public static void logDebug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    /** Logs the message at debug level. */
    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    /** Logs the message at info level. */
    public static void info(String tag, String msg) {
        VLog.i(tag, msg);
    }

    /** Logs the message at info level. */
    public static void log(String tag, String msg) {
        VLog.i(tag, msg);
    }

    /** Logs the message at warning level. */
    public static void warn(String tag, String msg) {
        VLog.w(tag, msg);
    }

    /** Logs the message at warning level. */
    public static void w(String tag, String msg) {
        VLog.w(tag, msg);
    }

    /** Logs the message at error level. */
    public static void error(String tag, String msg) {
        VLog.e(tag, msg);
    }

    /** Logs the message at error level. */
    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }
}
