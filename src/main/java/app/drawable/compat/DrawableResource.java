/*
 * Holds a non-null Drawable for the resource pipeline. get() hands out a copy built from the
 * drawable's constant state, and initialize() prepares bitmap data ahead of drawing.
 */
package app.drawable.compat;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import gif.GifDrawableWrapper;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        // The null check happens before the field is assigned, so get() and initialize() can
        // dereference drawable without checks.
        SecurityWrapHelpers.requireNonNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        // With a constant state, each caller gets a new Drawable instance. Without one, the same
        // held instance is returned to every caller.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override // com.bumptech.glide.load.engine.Initializable
    public void initialize() {
        T t = this.drawable;
        // prepareToDraw is called on a plain bitmap drawable's bitmap, or on only the first frame
        // of a GIF wrapper. Any other drawable type is left untouched.
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof GifDrawableWrapper) {
            ((GifDrawableWrapper) t).state.frameLoader.firstFrame.prepareToDraw();
        }
    }
}
