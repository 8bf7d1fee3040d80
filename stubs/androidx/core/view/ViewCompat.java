// Stand-in for androidx.core:core ViewCompat (served only as an AAR): the calls the app makes,
// done on the framework's View.
package androidx.core.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

public class ViewCompat {
    public static final int LAYOUT_DIRECTION_LTR = View.LAYOUT_DIRECTION_LTR;
    public static final int LAYOUT_DIRECTION_RTL = View.LAYOUT_DIRECTION_RTL;

    /** Sets the view's accessibility delegate (null removes it). */
    public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
        v.setAccessibilityDelegate(delegate == null ? null : delegate.getBridge());
    }

    /**
     * Replaces the view's accessibility action of the same id with one of the given label that
     * runs the command.
     */
    public static void replaceAccessibilityAction(View view, AccessibilityNodeInfoCompat.AccessibilityActionCompat replacedAction,
            CharSequence label, AccessibilityViewCommand command) {
        final int actionId = replacedAction.getId();
        final View.AccessibilityDelegate previous = view.getAccessibilityDelegate();
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                if (previous != null) {
                    previous.onInitializeAccessibilityNodeInfo(host, info);
                } else {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                }
                info.removeAction(new AccessibilityNodeInfo.AccessibilityAction(actionId, null));
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(actionId, label));
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == actionId && command != null) {
                    return command.perform(host, null);
                }
                return previous != null ? previous.performAccessibilityAction(host, action, args)
                        : super.performAccessibilityAction(host, action, args);
            }
        });
    }

    /** Sets the view's background drawable. */
    public static void setBackground(View view, android.graphics.drawable.Drawable background) {
        view.setBackground(background);
    }

    /** Invalidates the view on the next animation frame. */
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    /** Returns the view's elevation in pixels. */
    public static float getElevation(View view) {
        return view.getElevation();
    }

    /** Returns the view's resolved layout direction. */
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    /** Sets the listener that receives the view's window insets (null removes it). */
    public static void setOnApplyWindowInsetsListener(View v, OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            v.setOnApplyWindowInsetsListener(null);
            return;
        }
        v.setOnApplyWindowInsetsListener((view, insets) ->
                listener.onApplyWindowInsets(view, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
    }

    /** Returns the insets the window last dispatched to the view, or null when it is not attached. */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : WindowInsetsCompat.toWindowInsetsCompat(insets);
    }

    /** Dispatches the insets to the view and its children; returns what is left over. */
    public static WindowInsetsCompat dispatchApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsets unwrapped = insets.toWindowInsets();
        WindowInsets result = view.dispatchApplyWindowInsets(unwrapped);
        return result.equals(unwrapped) ? insets : WindowInsetsCompat.toWindowInsetsCompat(result);
    }
}
