/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): what a
 * load delivers to.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {

    /** The load starts; shows the placeholder. */
    void onLoadStarted(Drawable placeholder);

    /** The load failed; shows the error drawable. */
    void onLoadFailed(Drawable errorDrawable);

    /** The resource is ready. */
    void onResourceReady(R resource, Transition<? super R> transition);

    /** The load was cleared; the resource must no longer be shown. */
    void onLoadCleared(Drawable placeholder);
}
