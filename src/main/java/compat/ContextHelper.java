package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads colors and drawables of the app's resources through a context, with the context's theme.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    /** Color lookups. */
    public static final class ColorResolver {

        private ColorResolver() {
        }

        /** Returns the color of the resource id, resolved with the context's theme. */
        public static int getColor(Context context, int resId) {
            return context.getColor(resId);
        }

        /** Same as getColor. */
        public static int resolveColor(Context context, int resId) {
            return context.getColor(resId);
        }
    }

    /** Color lookups. */
    public static final class ColorApi {

        private ColorApi() {
        }

        /** Returns the color of the resource id, resolved with the context's theme. */
        public static int getColor(Context context, int resId) {
            return context.getColor(resId);
        }
    }

    /** Drawable lookups. */
    public static final class DrawableHelper {

        private DrawableHelper() {
        }

        /** Returns the drawable of the resource id, loaded with the context's theme. */
        public static Drawable getDrawable(Context context, int resId) {
            return context.getDrawable(resId);
        }
    }
}
