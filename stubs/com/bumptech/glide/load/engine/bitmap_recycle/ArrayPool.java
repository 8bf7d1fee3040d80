/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a pool
 * of reusable arrays.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface ArrayPool {
    /** An array of the class with at least size elements. */
    <T> T get(int size, Class<T> arrayClass);

    /** Gives an array back to the pool. */
    <T> void put(T array);
}
