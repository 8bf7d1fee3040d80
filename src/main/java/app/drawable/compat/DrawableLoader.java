/*
 * Loads a drawable resource from dataContext, first through DrawableResolver with the theme
 * applied by a ContextThemeWrapper, and otherwise through the framework's Resources.getDrawable
 * with a theme. The shared volatile useAppCompat flag switches off the first path for every later
 * call once a missing class is hit. An IllegalStateException from the first path is rethrown only
 * when both contexts share a package name.
 */
package app.drawable.compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import drawable.DrawableResolver;
import res.ResourceHelper;

public final class DrawableLoader {
    public static volatile boolean useAppCompat = true;

    public static Drawable loadDrawable(Context baseContext, Context dataContext, int resId, Resources.Theme theme) {
        try {
            if (useAppCompat) {
                Context compatContext;
                // Without a theme, dataContext is used unwrapped, so its own theme applies.
                if (theme != null) {
                    compatContext = new ContextThemeWrapper(dataContext, theme);
                } else {
                    compatContext = dataContext;
                }
                return DrawableResolver.getDrawable(compatContext, resId);
            }
        } catch (NoClassDefFoundError e) {
            // Once cleared, the flag stays false for the life of the process. This call then falls
            // through to the framework lookup below.
            useAppCompat = false;
        } catch (IllegalStateException e) {
            // The error is rethrown when dataContext belongs to the same package as baseContext. A
            // context from another package is loaded through ContextHelper.DrawableHelper instead.
            if (baseContext.getPackageName().equals(dataContext.getPackageName())) {
                throw e;
            }
            return compat.ContextHelper.DrawableHelper.getDrawable(dataContext, resId);
        } catch (Resources.NotFoundException ignored) {
            // falls through to the framework lookup below
        }
        // A null theme is replaced with dataContext's own theme before the framework lookup.
        if (theme == null) {
            theme = dataContext.getTheme();
        }
        Resources resources = dataContext.getResources();
        ThreadLocal<TypedValue> typedValue = ResourceHelper.tempTypedValue;
        return resources.getDrawable(resId, theme);
    }
}
