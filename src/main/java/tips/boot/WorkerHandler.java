/*
 * Keeps one background HandlerThread with a Handler on its looper, and lets callers withdraw
 * runnables queued on it.
 */
package tips.boot;

import account.login.helper.LoginUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class WorkerHandler {

    public static volatile WorkerHandler instance;

    public Handler handler;

    public boolean exited = false;

    public static WorkerHandler getInstance() {
        if (instance == null) {
            synchronized (WorkerHandler.class) {
                if (instance == null) {
                    instance = new WorkerHandler();
                }
            }
        }
        return instance;
    }

    public WorkerHandler() {
        HandlerThread thread = new HandlerThread("WorkerThread");
        thread.start();
        // getLooper blocks until the started thread has prepared its looper. It returns null only
        // if the thread is no longer alive; then exited is set and handler stays null.
        Looper looper = thread.getLooper();
        if (looper == null) {
            exited = true;
        }
        if (looper != null) {
            handler = new Handler(looper);
        }
    }

    public void cancelTask(final Runnable runnable) {
        // The exited check keeps the null handler from being used.
        if (exited) {
            LoginUtils.logTipsError("WorkerThread", "cancelTask: thread has exit");
            return;
        }
        if (runnable != null) {
            // removeCallbacks drops only pending posts of this runnable; one that is already
            // running is not stopped.
            handler.removeCallbacks(runnable);
        }
    }
}
