package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Puts the accessibility (screen reader) focus back on a view.
 */
public final class FocusHelper {

    private FocusHelper() {
    }

    /** Gives the view accessibility focus; nothing for a null view. */
    public static void requestFocus(View view) {
        if (view != null) {
            view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }
}
