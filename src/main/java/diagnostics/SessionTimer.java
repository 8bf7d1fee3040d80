/*
 * startSession stamps launchTime, resets sessionCount to 1 and stamps sessionStartTime, all under
 * the instance lock. The nested lock is reentrant. The two clock reads can differ slightly.
 */
package diagnostics;

public final class SessionTimer {
    public long launchTime;
    public long sessionCount;
    public long sessionStartTime;

    public final void startSession() {
        synchronized (this) {
            long currentTimeMillis = System.currentTimeMillis();
            WaLogger.logDebug("c", "new life on first:" + String.valueOf(currentTimeMillis));
            this.launchTime = currentTimeMillis;
            this.sessionCount = 1L;
            WaLogger.logDebug("c", "inn start new session.");
            long sessionStart;
            synchronized (this) {
                sessionStart = this.sessionStartTime = System.currentTimeMillis();
            }
            WaLogger.logDebug("c", "new session:" + String.valueOf(sessionStart));
        }
    }
}
