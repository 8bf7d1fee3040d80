package com.torviria.core.utils;

import android.content.Context;

/** Stand-in for the widget library's global theme helpers. No global theme package is installed here, so none applies. */
public final class VGlobalThemeUtils {
    private VGlobalThemeUtils() {
    }

    /** Whether a global theme applies to the context; never without an installed theme. */
    public static boolean isApplyGlobalTheme(Context context) {
        return false;
    }

    /** Returns the theme resource of the given name, or 0 when there is none. */
    public static int getGlobalIdentifier(Context context, String name, String type, String pkg) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, pkg);
    }

    /** Returns the theme's resource of the given name when a global theme applies, else the given resource. */
    public static int getGlobalIdentifier(Context context, int resId, boolean applyGlobal, String... nameTypePkg) {
        if (applyGlobal && nameTypePkg != null && nameTypePkg.length >= 3) {
            int id = getGlobalIdentifier(context, nameTypePkg[0], nameTypePkg[1], nameTypePkg[2]);
            if (id != 0) {
                return id;
            }
        }
        return resId;
    }

    /** Returns the colour of the theme's resource of the given name, or of the given resource. */
    public static int getGlobalIdentifierColorValue(Context context, int resId, boolean applyGlobal, String name, float alpha) {
        int id = getGlobalIdentifier(context, resId, applyGlobal, name, "color", "vivo");
        return VResUtils.getColor(context, id);
    }
}
