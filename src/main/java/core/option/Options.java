/*
 * Map from Option to chosen value that serves as a cache key. Equality and hash come from the map,
 * and updateDigest feeds each entry through its option's updater.
 */
package core.option;

import java.security.MessageDigest;

import util.HashArrayMap;

public final class Options implements HashableKey {

    public final HashArrayMap values = new HashArrayMap<>();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Entries are fed in index order, so the digest follows the map's ordering.
        for (int i = 0; i < values.size(); i++) {
            Option key = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            Option.DigestUpdater updater = key.updater;
            // Key bytes are computed lazily and cached on the option
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(HashableKey.UTF_8);
            }
            updater.update(key.keyBytes, value, messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }


    @SuppressWarnings("unchecked")
    public <T> T getValue(Option<T> option) {
        // Options compare by key, so any Option with the same key string finds the entry. When
        // there is no entry, the option's own value is the default.
        return values.containsKey(option) ? (T) values.getOrDefault(option,null) : option.value;
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
