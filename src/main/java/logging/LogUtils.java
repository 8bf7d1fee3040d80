package logging;

import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

/**
 * The account centre's log calls: messages go to VLog, at info level in debug mode and at debug
 * level otherwise (as CommonUtils.logByMode does).
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** Logs the message at the level the current mode asks for. */
    public static void logByMode(String tag, String msg) {
        CommonUtils.logByMode(tag, msg);
    }

    /** Logs the message and the throwable at the level the current mode asks for. */
    public static void logByModeWithThrowable(String tag, String msg, Throwable e) {
        CommonUtils.logByModeWithThrowable(tag, msg, e);
    }

    /** Logs the message at info level. */
    public static void log(String tag, String msg) {
        VLog.i(tag, msg);
    }

    /** Logs the message at debug level. */
    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    /** Logs the message at debug level. */
    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    /** Logs the message at error level. */
    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }

    /** Logs the message and the throwable at error level. */
    public static void e(String tag, String msg, Throwable e) {
        VLog.e(tag, msg, e);
    }

    /** Logs the message and the throwable at error level. */
    public static void logError(String tag, String msg, Throwable e) {
        VLog.e(tag, msg, e);
    }

    /** Logs the message and the throwable at warning level. */
    public static void warn(String msg, Throwable e) {
        VLog.w("LogUtils", msg, e);
    }

    /** Logs the message and the throwable at error level; the tag comes last. */
    public static void error(String msg, Throwable e, String tag) {
        VLog.e(tag, msg, e);
    }
}
