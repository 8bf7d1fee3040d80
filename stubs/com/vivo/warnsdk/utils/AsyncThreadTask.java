// Stand-in for the monitoring SDK's thread helper (com.vivo.warnsdk.utils.AsyncThreadTask): a worker thread and
// the main thread.
package com.vivo.warnsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncThreadTask {

    private static final AsyncThreadTask INSTANCE = new AsyncThreadTask();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AsyncThreadTask() {
    }

    /** Returns the single helper. */
    public static AsyncThreadTask getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the worker thread. */
    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /** Runs the task on the main thread. */
    public void executeToUI(Runnable task) {
        mainHandler.post(task);
    }
}
