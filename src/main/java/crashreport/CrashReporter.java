package crashreport;

import android.content.Context;

/**
 * Crash-reporting operations. BuglyReporter implements them with the Bugly library.
 */
public interface CrashReporter {
    void close();

    void init(Context context);

    void setUserId(String str);

    void logDebug(String str, String str2);

    void logInfo(String str, String str2);
}
