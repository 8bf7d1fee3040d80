// Stand-in for androidx.core:core ResourcesCompat (served only as an AAR).
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    /** Returns the color of the resource id for the given theme. */
    public static int getColor(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }

    /** Returns the drawable of the resource id for the given theme. */
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
