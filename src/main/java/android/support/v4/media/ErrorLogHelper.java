package android.support.v4.media;

import android.util.Log;

/**
 * Outlined log helper of the app that sits in this package.
 */
public final class ErrorLogHelper {

    private ErrorLogHelper() {
    }

    /** Appends the throwable to builder and logs the text as an error under tag. */
    public static void appendAndLogError(Throwable throwable, StringBuilder builder, String tag) {
        Log.e(tag, builder.append(throwable).toString());
    }
}
