/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): one
 * running load, which can be cleared.
 */
package com.bumptech.glide.request;

public interface Request {

    /** Stops the load and releases what it delivered. */
    void clear();
}
