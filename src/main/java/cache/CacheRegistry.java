/*
 * Final class with no members whose static block creates a ConcurrentHashMap without keeping it.
 */
package cache;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {

    static {
        new ConcurrentHashMap<>();
    }

}
