/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): what a
 * disk-cache encoder writes.
 */
package com.bumptech.glide.load;

public enum EncodeStrategy {
    SOURCE,
    TRANSFORMED,
    NONE
}
