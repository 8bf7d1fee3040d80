/*
 * Accessibility command that, when behavior.s(view) returns true, shifts the view sideways by its
 * full width, makes it fully transparent and reports the action as handled.
 */
package app.swipe;

import androidx.core.view.ViewCompat;

import android.view.View;


import com.google.android.material.behavior.SwipeDismissBehavior;


import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class SwipeDismissRunnable implements AccessibilityViewCommand {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissRunnable(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior behavior = this.behavior;
        if (behavior.s(view)) {
            boolean isRtl = ViewCompat.getLayoutDirection(view) == 1;
            int dragDirection = behavior.c;
            // Layout direction 1 is right-to-left; the offset is negative when c is 0 in
            // right-to-left or 1 in left-to-right, and positive otherwise.
            int translation = (dragDirection == 0 && isRtl) || (dragDirection == 1 && !isRtl) ? -view.getWidth() : view.getWidth();
            view.offsetLeftAndRight(translation);
            view.setAlpha(0f);
            return true;
        }
        return false;
    }
}
