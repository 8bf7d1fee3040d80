/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a
 * loaded resource with its size, which can be released.
 */
package com.bumptech.glide.load.engine;

public interface Resource<Z> {

    Class<Z> getResourceClass();

    Z get();

    /** Size in bytes. */
    int getSize();

    /** Releases the resource. */
    void recycle();
}
