// Stand-in for androidx.vectordrawable:vectordrawable-animated AnimatedVectorDrawableCompat
// (served only as an AAR): an animated vector drawable resource run by the framework's drawable.
package androidx.vectordrawable.graphics.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class AnimatedVectorDrawableCompat extends DrawableWrapper implements Animatable {

    AnimatedVectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    /** Returns the animated vector drawable of the resource id, or null when it can't be loaded. */
    public static AnimatedVectorDrawableCompat create(Context context, int resId) {
        try {
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            return drawable == null ? null : new AnimatedVectorDrawableCompat(drawable);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
    }
}
