// Stand-in for the monitoring SDK's task base (com.vivo.warnsdk.task.BaseTask): start, pause by reason, resume
// and stop of one monitoring task, with its settings from the monitoring server.
package com.vivo.warnsdk.task;

import com.vivo.warnsdk.manager.SdkManager;

public abstract class BaseTask {

    /** Settings of a monitoring task, as the monitoring server sends them. */
    public static class MonitorInfo {

        public boolean overCountEnabled;
        public int usageThreshold;
        public int intervalSeconds;
        public int sampleLimit;
        public int maxOverCount;
    }

    /** The task's settings; null while the server has sent none. */
    protected MonitorInfo mMonitorInfo;
    private boolean started;
    private int pauseFlags;

    /** Returns the task's name. */
    public abstract String getTaskName();

    /** Frees what the task holds on the main thread. */
    public abstract void releaseOnUiThread();

    /** Tells whether the SDK is set up so tasks may run. */
    protected boolean isCanWork() {
        return SdkManager.getInstance().getConfig() != null;
    }

    /** Tells whether the task started. */
    public boolean isStarted() {
        return started;
    }

    /** Tells whether the task is paused for any reason. */
    public boolean isPaused() {
        return pauseFlags != 0;
    }

    /** Starts the task. */
    public void start() {
        started = true;
    }

    /** Pauses the task for the given reason (a bit). */
    public void pause(int pauseType) {
        pauseFlags |= pauseType;
    }

    /** Clears the given pause reason; the task runs again once no reason is left. */
    public void tryResume(int pauseType) {
        pauseFlags &= ~pauseType;
    }

    /** Stops the task. */
    public void stop() {
        started = false;
        pauseFlags = 0;
    }
}
