/*
 * Holds two process-wide executors, each created on first request with double-checked locking on
 * the class. The volatile fields make a created executor visible to threads that skip the lock.
 * Nothing here shuts them down.
 */
package com.evmerel.account.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public final class ThreadPools {
    public static volatile ExecutorService cachedExecutor;
    public static volatile ExecutorService singleExecutor;

    public static ExecutorService getCachedExecutor() {
        if (cachedExecutor == null) {
            synchronized (ThreadPools.class) {
                if (cachedExecutor == null) {
                    cachedExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return cachedExecutor;
    }

    public static ExecutorService getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (ThreadPools.class) {
                if (singleExecutor == null) {
                    // Tasks on this executor run one at a time, in submission order.
                    singleExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return singleExecutor;
    }
}
