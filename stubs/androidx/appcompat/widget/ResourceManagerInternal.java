// Stand-in for androidx.appcompat:appcompat ResourceManagerInternal (served only as an AAR):
// loads drawables by resource id.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceManagerInternal {
    private static final ResourceManagerInternal INSTANCE = new ResourceManagerInternal();

    /** Returns the shared instance. */
    public static ResourceManagerInternal get() {
        return INSTANCE;
    }

    /** Returns the drawable of the resource id in the context's theme. */
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
