/*
 * Gates the app's logging on one static flag computed when the class loads, and prefixes every tag
 * with "SybeNix-". Verbose, debug, info and nested-scroll output appear only while debugEnabled is
 * true; errors are always written.
 */
package sybenix;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import apk.zip.CommonUtils;

public final class SybeNixLog {
    /**
     * Public and mutable, so other code can turn gated output on or off after the static check has
     * run.
     */
    public static boolean debugEnabled = false;

    static {
        // Debug output is on for eng or branddebug builds, or when persist.sys.log.ctrl is "yes"
        // and persist.debug.sybenix is "true". If reading log.ctrl throws, debug output stays
        // off and the message is logged as an error.
        boolean debugBuild;
        boolean sybeNixDebug = CommonUtils.getSystemProperty("persist.debug.sybenix", "false").equals("true");
        boolean enabled = true;
        if (Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug")) {
            debugBuild = true;
        } else {
            debugBuild = false;
        }
        try {
            boolean logCtrl = CommonUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            if (!debugBuild && (!logCtrl || !sybeNixDebug)) {
                enabled = false;
            }
            debugEnabled = enabled;
        } catch (Exception e) {
            logError("", e.getMessage());
        }
    }

    public static void logVerbose(String tag, String logMessage) {
        if (debugEnabled) {
            Log.v("SybeNix-".concat(tag), logMessage);
        }
    }

    /**
     * Not gated by debugEnabled, which also lets the static block report a failure while the flag
     * is still false.
     */
    public static void logError(String tag, String logMessage) {
        Log.e("SybeNix-".concat(tag), logMessage);
    }

    public static void logDebug(String tag, String logMessage) {
        if (debugEnabled) {
            Log.d("SybeNix-".concat(tag), logMessage);
        }
    }

    public static void logInfo(String tag, String logMessage) {
        if (debugEnabled) {
            Log.i("SybeNix-".concat(tag), logMessage);
        }
    }

    public static void logNestedScroll(String logMessage) {
        if (debugEnabled) {
            // An empty trace section named after the message marks the moment in a system trace,
            // alongside the debug log line.
            Trace.beginSection("SybeNix-NestedScrollLayout_" + logMessage);
            Trace.endSection();
            Log.d("SybeNix-NestedScrollLayout", logMessage);
        }
    }
}
