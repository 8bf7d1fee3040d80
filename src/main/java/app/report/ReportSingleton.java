/*
 * Lazily creates one shared instance with double-checked locking; the volatile field makes the
 * built instance visible to other threads.
 */
package app.report;

public final class ReportSingleton {

    public static volatile ReportSingleton sInstance;

    public static ReportSingleton getInstance() {
        ReportSingleton instance = sInstance;
        if (instance != null) {
            return instance;
        }
        synchronized (ReportSingleton.class) {
            if (sInstance == null) {
                sInstance = new ReportSingleton();
            }
        }
        return sInstance;
    }
}
