/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a
 * change applied to a loaded bitmap (crop, corners, blur ...), with the key that tells its results
 * apart in the cache.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public abstract class BitmapTransformation {

    /** Adds what identifies this transformation to the cache key. */
    public abstract void updateDiskCacheKey(MessageDigest messageDigest);

    /** Returns toTransform changed for an outWidth x outHeight target; unchanged by default. */
    protected Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    /** Applies this transformation to bitmap. */
    public final Bitmap apply(Bitmap bitmap) {
        return transform(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }
}
