package toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers of the toolbar's icons. Without the vendor symbol font every icon is an
 * ordinary (custom) drawable.
 */
public final class DrawableHelper {
    private DrawableHelper() {
    }

    /** Loads an icon drawable; null for no resource. */
    public static Drawable loadIconDrawable(Context context, int resId) {
        return resId != 0 && resId != -1 && context != null ? context.getDrawable(resId) : null;
    }

    /** Whether the icon is an ordinary drawable rather than a symbol-font icon: always, without the font. */
    public static boolean isCustomIconDrawable(Drawable drawable) {
        return drawable != null;
    }

    /** Whether the drawable is an ordinary drawable rather than a symbol-font icon: always, without the font. */
    public static boolean isCustomDrawable(Drawable drawable) {
        return drawable != null;
    }

    /** Redraws the icon. */
    public static void refreshIcon(Drawable drawable) {
        refreshDrawable(drawable);
    }

    /** Redraws the drawable. */
    public static void refreshDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }
}
