/*
 * Keeps account info strings in memory, keyed by string, in one SizedCache sized by
 * LRU_CACHE_MAX_SIZE. getInstance lazily creates a shared instance with double-checked locking,
 * and the get, put and clear methods all act on that one cache.
 */
package com.evmerel.account.base.data.db;

import cache.SizedCache;

/**
 * 账户信息内存缓存
 */
public class AccountInfoCacheManager {
    private final SizedCache<String, String> mAccountInfoCache;
    private static final int LRU_CACHE_MAX_SIZE = 100;

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance.
     */
    private static volatile AccountInfoCacheManager sInstance;

    public AccountInfoCacheManager() {
        mAccountInfoCache = new SizedCache<>(LRU_CACHE_MAX_SIZE);
    }

    public static AccountInfoCacheManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (AccountInfoCacheManager.class) {
            if (sInstance == null) {
                sInstance = new AccountInfoCacheManager();
            }
        }
        return sInstance;
    }

    public final String getAccountInfo(String key) {
        return mAccountInfoCache.get(key);
    }

    public final void putAccountInfo(String key, String value) {
        mAccountInfoCache.put(key, value);
    }

    public final void clearAccountInfoCache() {
        mAccountInfoCache.trimToSize(-1);
    }
}
