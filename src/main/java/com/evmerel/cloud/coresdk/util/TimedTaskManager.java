/*
 * Process-wide scheduler with one worker thread. The instance is created on first getInstance
 * through a nested holder class. Scheduled Runnables run one at a time after their delay. cancel
 * only removes a task still in the queue and does not interrupt one that is running.
 */
package com.evmerel.cloud.coresdk.util;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimedTaskManager {

    private static final String TAG = "TimedTaskManager";

    private final ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor;

    public static class TimedTaskManagerInner {
        private static final TimedTaskManager S_TIMED_TASK_MANAGER = new TimedTaskManager();

        private TimedTaskManagerInner() {
        }
    }

    private TimedTaskManager() {
        mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
    }

    public static TimedTaskManager getInstance() {
        return TimedTaskManagerInner.S_TIMED_TASK_MANAGER;
    }

    public RunnableScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        // The cast holds because ScheduledThreadPoolExecutor.schedule returns a
        // RunnableScheduledFuture unless decorateTask is overridden, and it is not overridden
        // here.
        return (RunnableScheduledFuture<?>) mScheduledThreadPoolExecutor.schedule(runnable, delay, unit);
    }

    public boolean cancel(RunnableScheduledFuture<?> task) {
        boolean isCancelSuccess = mScheduledThreadPoolExecutor.remove(task);
        CLog.d(TAG, "cancel is " + isCancelSuccess);
        return isCancelSuccess;
    }
}
