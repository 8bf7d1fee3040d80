/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): how a
 * decoded image is scaled to the requested size.
 */
package com.bumptech.glide.load.resource.bitmap;

public final class DownsampleStrategy {
    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy();
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy();
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy();
    public static final DownsampleStrategy NONE = new DownsampleStrategy();

    private DownsampleStrategy() {
    }
}
