/*
 * Holds a concurrent map of pending tasks and a TimerHandler that runs on its own HandlerThread.
 * The handler removes the task keyed by a message's what and hands it to a DispatchTask.
 */
package support.timer;

import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

public final class RequestTimer {
    public ConcurrentHashMap pendingTasks;
    public TimerHandler handler;

    // Lazily created single instance, whose handler runs on its own thread
    public static final class InstanceHolder {
        public static final RequestTimer instance;

        static {
            RequestTimer requestTimer = new RequestTimer();
            requestTimer.pendingTasks = new ConcurrentHashMap<>();
            HandlerThread handlerThread = new HandlerThread("request_timer_task——thread");
            // The thread must be started before getLooper, which returns null for a thread that
            // isn't running.
            handlerThread.start();
            requestTimer.handler = new TimerHandler(requestTimer, handlerThread.getLooper());
            instance = requestTimer;
        }
    }
}
