/*
 * When an animation ends, passes the menu item's id to method k on the toolbar's menu layout,
 * which it reaches through the toolbar's Q field.
 */
package toolbar;

import android.animation.Animator;

import androidx.appcompat.widget.VToolbarInternal;

import animation.DefaultAnimatorListener;
import com.torviria.widget.toolbar.VToolbar;
import menu.MenuItemImpl;

public final class MenuAnimationEndListener implements DefaultAnimatorListener {
    public final VToolbar toolbar;
    public final MenuItemImpl menuItem;

    public MenuAnimationEndListener(VToolbar toolbar, MenuItemImpl menuItem) {
        this.toolbar = toolbar;
        this.menuItem = menuItem;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        VToolbarInternal toolbarInternal = toolbar.Q;
        // The id is read when the animation ends, not when the listener is built, so k gets the
        // item's current itemId.
        int menuItemId = menuItem.itemId;
        toolbarInternal.getMenuLayout().k(menuItemId);
    }
}
