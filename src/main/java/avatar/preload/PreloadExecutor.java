/*
 * Builds one shared thread pool at class load for preload downloads, sized from the processor
 * count, with named threads, an unbounded queue and idle threads that time out.
 */
package avatar.preload;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PreloadExecutor {
    static {
        int processorCount = Runtime.getRuntime().availableProcessors();
        // Worked example with 8 processors: corePoolSize = max(2, min(7, 4)) = 4 and maxPoolSize =
        // min(17, 5) = 5, so the pool is built with 5 threads; with 1 processor both sizes passed
        // become 3.
        int corePoolSize = Math.max(2, Math.min(processorCount - 1, 4));
        int maxPoolSize = Math.min((processorCount * 2) + 1, 5);
        ThreadFactory threadFactory = new ThreadFactory() {
            public final AtomicInteger mCount = new AtomicInteger(1);
            public final Thread newThread(Runnable runnable) {
                // Threads are numbered from 1 in creation order, so names run "#1", "#2" and so
                // on.
                Thread thread = new Thread(runnable, "avatar okhttp #" + this.mCount.getAndIncrement());
                thread.setPriority(5);
                return thread;
            }
        };
        // With an unbounded queue the pool never grows past its core size, so the core size is the
        // maximum; idle threads still time out below.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            Math.max(corePoolSize, maxPoolSize),
            maxPoolSize,
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
            threadFactory,
            new RejectedExecutionHandler() {
                // The handler does nothing, so a rejected runnable is dropped without running and
                // without an exception.
                public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                }
            }
        );
        // Lets even core threads exit after 30 idle seconds, so the pool shrinks to zero between
        // preload bursts.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static final ThreadPoolExecutor executor;
}
