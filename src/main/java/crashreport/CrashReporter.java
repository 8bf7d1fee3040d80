/*
 * Defines the crash-reporting contract: init with a Context, close, set a user ID, and debug and
 * info logging.
 */
package crashreport;

import android.content.Context;

public interface CrashReporter {
    void close();

    void init(Context context);

    void setUserId(String userId);

    void logDebug(String tag, String message);

    void logInfo(String tag, String message);
}
