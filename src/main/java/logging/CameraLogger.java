package logging;

import android.util.Log;

/**
 * Log lines of the face verification camera.
 */
public final class CameraLogger {
    private CameraLogger() {
    }

    /** Writes a debug line. */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Writes an info line. */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Writes a warning under the camera tag. */
    public static void warn(String msg) {
        Log.w("WeCamera", msg);
    }

    /** Writes an error line, formatting the message with the arguments when there are any. */
    public static void error(String tag, Throwable e, String format, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args), e);
    }
}
