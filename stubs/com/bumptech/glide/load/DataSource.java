/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): where a
 * loaded resource came from.
 */
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
