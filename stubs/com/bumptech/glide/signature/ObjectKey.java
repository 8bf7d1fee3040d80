/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a cache
 * key made from any object.
 */
package com.bumptech.glide.signature;

public final class ObjectKey {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectKey && object.equals(((ObjectKey) other).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
