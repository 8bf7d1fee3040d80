/*
 * Static helpers shared by the badge attach and hide code: the show animation's interpolator,
 * detaching a badge from a menu item view, mapping a gravity to the view tag key that marks its
 * slot, and applying toolbar badge offsets from dimension resources. detachBadgeDrawable reverses
 * what BadgeAttachRunnable sets up, so the same view can take a new badge afterwards.
 */
package badge;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.Interpolator;

import com.evmerel.account.R;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vbadgedrawable.VBadgeState;
import com.torviria.widget.vbadgedrawable.a_2;

import menu.MenuItemView;

public final class BadgeUtils {
    /**
     * Used as the interpolator of the 250 ms show animation in BadgeAttachRunnable.
     */
    public static final Interpolator showInterpolator = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);

    static {
        Interpolator INVALUE_INTERPOLATOR = VPathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
    }

    public static void detachBadgeDrawable(a_2 badgeDrawable, MenuItemView menuItemView) {
        // Either argument being null makes the call a no-op, which covers BadgeHideListener
        // passing a null badge.
        if (badgeDrawable == null || menuItemView == null) {
            return;
        }
        menuItemView.getViewTreeObserver().removeOnWindowFocusChangeListener(badgeDrawable);
        Object tag = VViewUtils.getTag(menuItemView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14);
        // Only a listener recorded under the shared key is removed, and the key is cleared so a
        // later attach registers listeners again.
        if (tag instanceof View.OnLayoutChangeListener) {
            VViewUtils.setTag(menuItemView, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14, null);
            menuItemView.removeOnLayoutChangeListener((View.OnLayoutChangeListener) tag);
        }
        VBadgeState state = badgeDrawable.y;
        // Frees this gravity slot so another badge may attach there.
        VViewUtils.setTag(menuItemView, getAnchorTagKey(state.getGravity()), null);
        // Mirrors the attach choice between the foreground of c() and the view overlay.
        if (badgeDrawable.c() != null) {
            badgeDrawable.c().setForeground(null);
        } else {
            menuItemView.getOverlay().remove(badgeDrawable);
        }
        badgeDrawable.H = null;
        // Clearing G makes BadgeAccessibilityDelegate take its no-anchor branch from then on.
        badgeDrawable.G = null;
        Integer num = 0;
        // Horizontal offsets are reset in both raw and resolved state, with k() after each pair.
        state.rawState.horizontalOffset = num;
        state.resolvedState.horizontalOffset = num;
        badgeDrawable.k();
        state.rawState.horizontalOffsetWithText = 0;
        state.resolvedState.horizontalOffsetWithText = 0;
        badgeDrawable.k();
        // updateBadgeOffset passes the vertical offset to i, so 0 here clears it.
        badgeDrawable.i(0);
    }

    public static int getAnchorTagKey(int gravity) {
        // Each of six gravity values gets its own key; any other value shares the noavaliable key,
        // so badges with unmapped gravities compete for one slot.
        if (gravity == 8388661) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14;
        }
        if (gravity == 8388659) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14;
        }
        if (gravity == 8388629) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14;
        }
        if (gravity == 8388627) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14;
        }
        if (gravity == 8388693) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14;
        }
        return gravity == 8388691 ? R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 : R.id.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
    }

    public static void updateBadgeOffset(a_2 badgeDrawable, Resources resources) {
        VBadgeState state = badgeDrawable.y;
        int gravity = state.getGravity();
        // The dimension is negated: an 8 px resource yields an extraOffset of -8.
        int dimensionPixelOffset = -resources.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5);
        state.rawState.extraOffset = dimensionPixelOffset;
        state.resolvedState.extraOffset = dimensionPixelOffset;
        badgeDrawable.k();
        // Vertically centred badges get no vertical offset
        if (gravity == 8388629 || gravity == 8388627) {
            badgeDrawable.i(0);
        } else {
            badgeDrawable.i(resources.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5));
        }
    }
}
