package com.evmerel.account.base.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and fills the parameter maps of requests and reports.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /** A new map holding the two pairs; if key1 equals key2, the map holds only value2. */
    public static <K, V> HashMap<K, V> newHashMap(K key1, V value1, K key2, V value2) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /** Puts the pair into the map. */
    public static <K, V> void putToMap(K key, V value, Map<K, V> map) {
        map.put(key, value);
    }

    /** Puts the pair into the map. */
    public static <K, V> void put(K key, V value, Map<K, V> map) {
        map.put(key, value);
    }

    /** Puts the pair into the map. */
    public static <K, V> void putValue(K key, V value, Map<K, V> map) {
        map.put(key, value);
    }
}
