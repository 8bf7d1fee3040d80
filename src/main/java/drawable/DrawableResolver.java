/*
 * Loads a drawable through AppCompat's shared ResourceManagerInternal, a restricted AppCompat API,
 * which is why lint's RestrictedAPI check is suppressed on the class.
 */
package drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

@SuppressLint("RestrictedAPI")
public final class DrawableResolver {
    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
