/*
 * Holds one process-wide thread pool, created when the class loads, that runs background tasks.
 */
package app.tips.experience;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder {

    public static final ThreadPoolExecutor executor;

    static {
        // On 8 cores this gives 8 core threads and 16 maximum; because the queue is unbounded,
        // extra tasks wait in it, and threads beyond the core count are not started.
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        int maximumPoolSize = corePoolSize * 2;
        int keepAliveTime = 60;
        TimeUnit unit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, queue);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
