package app.store;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared background executor of the push and timer tasks.
 */
public final class TaskExecutor {

    /** Runs the tasks on up to four worker threads that end when idle. */
    public static final ExecutorService EXECUTOR = newExecutor();

    private TaskExecutor() {
    }

    private static ExecutorService newExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
