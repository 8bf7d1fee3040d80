/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): what
 * a load keeps in the disk cache. This stand-in keeps no disk cache, so the choice is recorded
 * only.
 */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL,
    NONE,
    DATA,
    RESOURCE,
    AUTOMATIC
}
