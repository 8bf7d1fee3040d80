/*
 * Provides one process-wide executor for background work, built once in the static initializer.
 * Threads are named with a rising counter, tasks that cannot be queued or run are dropped without
 * error, and idle threads, core ones included, end after 30 seconds.
 */
package gif.ui;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 共享线程池。
 * <p>
 * 线程池配置：
 * - 核心线程数：max(2, min(CPU核数 - 1, 4))，最少2个，最多4个
 * - 最大线程数：CPU核数 * 2 + 1
 * - 队列容量：256，满时直接丢弃（不阻塞提交线程）
 */
public final class GifThreadPool {
    public static final ThreadPoolExecutor executor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Core size is clamped to 2..4: with 8 processors min(7, 4) gives 4; with 2 processors
        // min(1, 4) gives 1, which is raised to 2.
        int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        int maxPoolSize = cpuCount * 2 + 1;

        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256),
                new ThreadFactory() {
                    final AtomicInteger threadNumber = new AtomicInteger(1);

                    @Override
                    public final Thread newThread(Runnable runnable) {
                        Thread t = new Thread(runnable, "gifThread #" + threadNumber.getAndIncrement());
                        t.setPriority(Thread.NORM_PRIORITY);
                        return t;
                    }
                },
                new RejectedExecutionHandler() {
                    @Override
                    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                        // 丢弃被拒绝的任务，不阻塞提交线程
                    }
                });

        executor.allowCoreThreadTimeOut(true);
    }
}
