package com.torviria.core.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/** Stand-in for the widget library's accessibility helpers. */
public final class VAccessibilityUtils {
    private VAccessibilityUtils() {
    }

    /** Whether accessibility services are on. */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled();
    }
}
