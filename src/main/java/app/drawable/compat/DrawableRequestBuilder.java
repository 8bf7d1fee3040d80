/*
 * Binds Glide's TransitionOptions to Drawable results and adds no options of its own.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

public final class DrawableRequestBuilder extends TransitionOptions<DrawableRequestBuilder, Drawable> {
}
