package com.evmerel.cloud.coresdk.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cloud core SDK's worker threads: tasks run off the caller's thread on a shared pool.
 */
public final class VThread {

    private static volatile VThread instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "cloud-core-sdk");
        thread.setDaemon(true);
        return thread;
    });

    private VThread() {
    }

    /** The single pool of this process. */
    public static VThread getInstance() {
        if (instance == null) {
            synchronized (VThread.class) {
                if (instance == null) {
                    instance = new VThread();
                }
            }
        }
        return instance;
    }

    /** Runs the task on the pool. */
    public void runOnExecutor(Runnable task) {
        executor.execute(task);
    }
}
