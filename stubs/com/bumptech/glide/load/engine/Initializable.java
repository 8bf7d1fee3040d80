/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a
 * resource that prepares itself before first use.
 */
package com.bumptech.glide.load.engine;

public interface Initializable {

    /** Prepares the resource for drawing. */
    void initialize();
}
