package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of account values by key (e.g. "openid").
 */
public final class AccountCache {
    private static final AccountCache INSTANCE = new AccountCache();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private AccountCache() {
    }

    /** Returns the one cache. */
    public static AccountCache getInstance() {
        return INSTANCE;
    }

    /** Stores the value under the key; a null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
