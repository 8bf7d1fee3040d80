package util;

import androidx.collection.ArrayMap;

/**
 * The array-backed map that option sets keep their values in.
 */
public final class HashArrayMap<K, V> extends ArrayMap<K, V> {
}
