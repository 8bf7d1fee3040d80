/*
 * Attaches a badge drawable to a toolbar menu item view and plays its show animation. It refuses a
 * second badge at the same gravity, sizes the badge to the view, hosts it as the foreground of c()
 * or in the view's overlay, registers it once per view as layout and window-focus listener, and
 * records it in a per-gravity view tag. BadgeUtils.detachBadgeDrawable undoes each of these steps.
 */
package badge;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import com.evmerel.account.R;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vbadgedrawable.VBadgeState;
import com.torviria.widget.vbadgedrawable.a_2;

import menu.MenuItemView;

public final class BadgeAttachRunnable implements Runnable {
    public final MenuItemView anchorView;
    public final a_2 badgeDrawable;
    public final VToolbar toolbar;

    public BadgeAttachRunnable(MenuItemView menuItemView, a_2 badgeDrawable, VToolbar vToolbar) {
        this.anchorView = menuItemView;
        this.badgeDrawable = badgeDrawable;
        this.toolbar = vToolbar;
    }

    @Override 
    public final void run() {
        Interpolator interpolator;
        MenuItemView menuItemView = this.anchorView;
        a_2 badgeDrawable = this.badgeDrawable;
        VToolbar vToolbar = this.toolbar;
        interpolator = BadgeUtils.showInterpolator;
        VBadgeState state = badgeDrawable.y;
        Object tag = VViewUtils.getTag(menuItemView, BadgeUtils.getAnchorTagKey(state.getGravity()));
        // The per-gravity tag holds the badge already attached there, so each gravity slot keeps
        // at most one badge.
        if ((tag instanceof a_2 ? (a_2) tag : null) != null) {
            VLogUtils.w("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity");
            return;
        }
        Rect rect = new Rect();
        menuItemView.getDrawingRect(rect);
        // The bounds come from the view's drawing rect, in the view's own coordinate space.
        badgeDrawable.setBounds(rect);
        badgeDrawable.j(vToolbar, menuItemView);
        if (badgeDrawable.c() != null) {
            badgeDrawable.c().setForeground(badgeDrawable);
        } else {
            menuItemView.getOverlay().add(badgeDrawable);
        }
        // Register the layout and focus listeners only once per anchor view
        if (!(VViewUtils.getTag(menuItemView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14) instanceof View.OnLayoutChangeListener)) {
            // The stored tag is the badge itself, which is an OnLayoutChangeListener, so later
            // attaches on this view skip this block and detach can remove the listener it finds
            // there.
            VViewUtils.setTag(menuItemView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14, badgeDrawable);
            menuItemView.addOnLayoutChangeListener(badgeDrawable);
            menuItemView.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
        }
        // This is the tag checked at the start of run and cleared by detach.
        VViewUtils.setTag(menuItemView, BadgeUtils.getAnchorTagKey(state.getGravity()), badgeDrawable);
        ValueAnimator valueAnimator = badgeDrawable.r;
        ValueAnimator valueAnimator2 = badgeDrawable.s;
        // The show animator s is created on first use and reused on later attaches.
        if (valueAnimator2 == null) {
            valueAnimator2 = new ValueAnimator();
            badgeDrawable.s = valueAnimator2;
        }
        badgeDrawable.J = true;
        valueAnimator2.setDuration(250L);
        valueAnimator2.setInterpolator(BadgeUtils.showInterpolator);
        // Clearing listeners first keeps a reused animator from also firing callbacks added by an
        // earlier attach.
        valueAnimator2.removeAllUpdateListeners();
        valueAnimator2.removeAllListeners();
        valueAnimator2.addUpdateListener(new BadgeScaleUpdateListener(badgeDrawable));
        valueAnimator2.addListener(new BadgeShowListener(badgeDrawable));
        // A running r animator is cancelled so it does not drive the badge at the same time as the
        // show animation.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // The property names must match those BadgeScaleUpdateListener reads by name.
        valueAnimator2.setValues(PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scale", 0.0f, 1.0f));
        valueAnimator2.start();
        if (badgeDrawable.L) {
            menuItemView.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badgeDrawable));
        }
    }
}
