/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): the
 * bitmap format to decode into.
 */
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public enum DecodeFormat {
    PREFER_ARGB_8888(Bitmap.Config.ARGB_8888),
    PREFER_RGB_565(Bitmap.Config.RGB_565);

    public final Bitmap.Config config;

    DecodeFormat(Bitmap.Config config) {
        this.config = config;
    }
}
