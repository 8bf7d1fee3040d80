/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a
 * target for code that handles the resource itself.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
