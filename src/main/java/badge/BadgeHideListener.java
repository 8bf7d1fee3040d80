/*
 * Removes a badge from its menu item view once an animation stops, whether it ends or is
 * cancelled, by calling BadgeUtils.detachBadgeDrawable.
 */
package badge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.vbadgedrawable.a_2;

import menu.MenuItemView;

public final class BadgeHideListener extends AnimatorListenerAdapter {
    public final MenuItemView anchorView;
    public final a_2 badgeDrawable;

    public BadgeHideListener(a_2 badgeDrawable, MenuItemView menuItemView) {
        super();
        this.badgeDrawable = badgeDrawable;
        this.anchorView = menuItemView;
    }

    @Override 
    public final void onAnimationCancel(Animator animator) {
        BadgeUtils.detachBadgeDrawable(this.badgeDrawable, this.anchorView);
    }

    @Override 
    public final void onAnimationEnd(Animator animator) {
        BadgeUtils.detachBadgeDrawable(this.badgeDrawable, this.anchorView);
        a_2 badgeDrawable = this.badgeDrawable;
        MenuItemView menuItemView = this.anchorView;
        // Only a normal end reinstalls the badge accessibility delegate, and only when the badge's
        // L flag is set, as BadgeAttachRunnable does.
        if (badgeDrawable != null && badgeDrawable.L) {
            menuItemView.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badgeDrawable));
        }
    }

    @Override 
    public final void onAnimationStart(Animator animator) {
    }
}
