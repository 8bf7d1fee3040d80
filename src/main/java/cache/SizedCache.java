package cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache holding at most maxSize entries: reading or writing an entry makes it the most recent,
 * and the least recently used entries go first when it is full.
 */
public class SizedCache<K, V> {

    /** The entries, least recently used first; guarded by this cache. */
    public final LinkedHashMap<K, V> map;

    private int maxSize;

    public SizedCache(int maxSize) {
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    /** The value of the key, or null. */
    public final synchronized V get(K key) {
        return map.get(key);
    }

    /** Stores the value under the key and returns the value it replaced. */
    public final synchronized V put(K key, V value) {
        V previous = map.put(key, value);
        trimToSize(maxSize);
        return previous;
    }

    /** Removes the key and returns its value. */
    public final synchronized V remove(K key) {
        return map.remove(key);
    }

    /** Drops the least recently used entries until at most maxSize remain; -1 drops them all. */
    public final synchronized void trimToSize(int maxSize) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        while (map.size() > Math.max(maxSize, 0) && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }
}
