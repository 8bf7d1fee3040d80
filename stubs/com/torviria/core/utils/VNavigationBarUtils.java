package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;

/** Stand-in for the widget library's navigation bar helpers. */
public final class VNavigationBarUtils {
    private VNavigationBarUtils() {
    }

    /** Whether the activity shows a navigation bar. */
    public static boolean isNavigationBarShow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.navigationBars())
                && insets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0;
    }

    /** Returns the navigation mode setting (0 buttons, 2 gestures); 0 without a context. */
    public static int getGestureMode(Context context) {
        if (context == null) {
            return 0;
        }
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    }
}
