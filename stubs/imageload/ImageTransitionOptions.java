/*
 * Stand-in for the image library's drawable transition options (Glide, an Android library not
 * served here), under the name the app uses. Resources are shown without animation here.
 */
package imageload;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import transition.ImageTransitionFactory;

public final class ImageTransitionOptions extends TransitionOptions<ImageTransitionOptions, Drawable> {
    /** The factory that builds the transition. */
    public ImageTransitionFactory factory;

    /** Uses the given transition factory; returns these options. */
    public ImageTransitionOptions transition(ImageTransitionFactory factory) {
        this.factory = factory;
        return this;
    }
}
