/*
 * Static debug logger that, while enabled is true, sends each message to Logcat at the chosen
 * level and, when a tag and log file are also set, adds a timestamped line naming the calling
 * method and hands it to LogWriteTask to append to the file.
 */
package app.log;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DebugLog {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("");
    public static String tagPrefix = "";
    public static String tag = "";
    /**
     * Master switch: while false, every log method returns without touching Logcat or the file.
     */
    public static boolean enabled = false;
    public static File logFile = null;

    /**
     * Builds a line of timestamp, tag, caller class.method(file: line) and message. It checks the
     * static tag field, not the tag2 argument, so the file stays silent until tag is set to a
     * non-empty value.
     */
    public static void writeToFile(String tag2, String msg) {
        String msg1;
        String tag1 = tag;
        if (tag1 != null && !"".equals(tag1) && enabled) {
            // index 2 is the code that called the public log method
            StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
            StringBuffer sbcaller = new StringBuffer();
            sbcaller.append(caller.getClassName()).append(".").append(caller.getMethodName())
                    .append("(").append(caller.getFileName()).append(": ")
                    .append(caller.getLineNumber()).append(") : ").append(msg);
            // Only the bare tag reaches the file line; the tagPrefix form is used for Logcat
            // alone.
            msg1 = DATE_FORMAT.format(new Date()) + "        " + tag2 + "    " + sbcaller;
            java.io.File logFile1 = logFile;
            if (logFile1 != null) {
                // The file write is handed to a LogWriteTask through submit instead of being done
                // on the calling thread; with no logFile the line is built and dropped.
                com.tencent.cloud.huiyansdkface.normal.thread.a_2.b.submit(new LogWriteTask(logFile1, msg1));
            }
        }
    }

    /**
     * Each level method calls writeToFile directly, keeping the frame depth that the stack index
     * in writeToFile relies on; adding a helper between them would make it report the wrong
     * caller.
     */
    public static void logDebug(String tag1, String msg) {
        if (enabled) {
            String tag2 = tagPrefix + "" + tag1;
            writeToFile(tag1, msg);
            Log.d(tag2, msg);
        }
    }

    public static void logError(String tag1, String msg) {
        if (enabled) {
            String tag2 = tagPrefix + "" + tag1;
            writeToFile(tag1, msg);
            Log.e(tag2, msg);
        }
    }

    public static void logInfo(String tag1, String msg) {
        if (enabled) {
            String tag2 = tagPrefix + "" + tag1;
            writeToFile(tag1, msg);
            Log.i(tag2, msg);
        }
    }

    public static void logVerbose(String tag1, String msg) {
        if (enabled) {
            String tag2 = tagPrefix + "" + tag1;
            writeToFile(tag1, msg);
            Log.v(tag2, msg);
        }
    }

    public static void logWarn(String tag1, String msg) {
        if (enabled) {
            String tag2 = tagPrefix + "" + tag1;
            writeToFile(tag1, msg);
            Log.w(tag2, msg);
        }
    }
}
