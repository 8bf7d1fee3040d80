/*
 * Creates one process-wide thread pool when the class loads and accepts tasks either through the
 * public field or through execute. Workers are numbered normal-priority threads, and all of them
 * may exit after idling.
 */
package avatar.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AvatarExecutor {

    public static final ThreadPoolExecutor pool;

    static {
        final int coreCount = Runtime.getRuntime().availableProcessors();
        // Processor count minus one, clamped to 2..4: 8 processors give min(7, 4) = 4, and 1
        // processor gives max(2, 0) = 2.
        final int corePoolSize = Math.max(2, Math.min(coreCount - 1, 4));
        // With 8 processors this gives 8 * 2 + 1 = 17.
        final int maxPoolSize = coreCount * 2 + 1;

        LinkedBlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(Integer.MAX_VALUE);

        ThreadFactory sThreadFactory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                Thread t = new Thread(runnable, "avatar #" + counter.getAndIncrement());
                t.setPriority(Thread.NORM_PRIORITY);
                return t;
            }
        };

        RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Rejected tasks are dropped silently.
            }
        };

        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, rejectHandler);

        // Even core threads stop after 30 idle seconds, so an unused pool ends up holding no
        // threads.
        executor.allowCoreThreadTimeOut(true);

        pool = executor;
    }

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
