/*
 * A named option in which the key string alone decides equality and hashing. value is the default
 * returned when an Options map has no entry for the option, and the updater decides what the
 * option adds to a digest.
 */
package core.option;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    public final String key;
    public final T value;

    public final DigestUpdater<T> updater;
    /**
     * Shared no-op updater, so options built with of() add nothing to a digest.
     */
    public static final DigestUpdater<Object> EMPTY_UPDATER =
            new DigestUpdater<Object>() {
                @Override
                public void update(
                        byte[] keyBytes, Object o, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    public static Option of(Object value, String key) {
        return new Option<>(key, value, EMPTY_UPDATER);
    }

    /**
     * A null or empty key throws IllegalArgumentException.
     */
    public Option(String key, T value, DigestUpdater<T> updater) {
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException("Must not be null or empty");
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    public interface DigestUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    /**
     * Options.updateDigest fills this lazily with the UTF-8 bytes of key. It is volatile so that
     * other threads see the cached array.
     */
    public volatile byte[] keyBytes;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }
}
