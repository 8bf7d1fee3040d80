// Stand-in for androidx.vectordrawable:vectordrawable VectorDrawableCompat (served only as an
// AAR): a vector drawable resource drawn by the framework's VectorDrawable.
package androidx.vectordrawable.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class VectorDrawableCompat extends DrawableWrapper {

    VectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    /** Returns the vector drawable of the resource id, or null when it can't be loaded. */
    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        try {
            Drawable drawable = res.getDrawable(resId, theme);
            return drawable == null ? null : new VectorDrawableCompat(drawable);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
