/*
 * Attaches a badge drawable to one toolbar menu item, at most once. It finds the item's view by
 * id; if there is none, it logs a warning and stops. The view's tag under the top-end mark key
 * records the attached drawable. When a Drawable is already stored there, nothing happens.
 * Otherwise the badge offset is updated, a task from the badge package is posted to the item view
 * to attach the badge, and the badge is stored in the tag right away.
 */
package toolbar;

import android.graphics.drawable.Drawable;

import com.evmerel.account.R;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vbadgedrawable.a_2;

import badge.BadgeUtils;
import menu.MenuItemView;

public final class BadgeAttachRunnable implements Runnable {
    public final VToolbar toolbar;
    public final int menuItemId;
    public final a_2 badge;
    public final VToolbar menuToolbar;

    public BadgeAttachRunnable(VToolbar toolbar, int menuItemId, a_2 badge, VToolbar menuToolbar) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.badge = badge;
        this.menuToolbar = menuToolbar;
    }

    @Override
    public final void run() {
        VToolbar toolbar = this.toolbar;
        int menuItemId = this.menuItemId;
        a_2 badge = this.badge;
        MenuItemView menuItemView = ToolbarUtils.findToolbarItem(toolbar, menuItemId);
        if (menuItemView == null) {
            VLogUtils.w("VToolbar", "attachMenuBadgeDrawable: menuItemView is null; maybe your menuItemId is not avaliable");
            return;
        }

        Drawable existingBadge;
        Object tag = VViewUtils.getTag(ToolbarUtils.findToolbarItem(toolbar, menuItemId), R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0);
        if (tag instanceof Drawable) {
            existingBadge = (Drawable) tag;
        } else {
            existingBadge = null;
        }

        if (existingBadge == null) {
            BadgeUtils.updateBadgeOffset(badge, menuItemView.getResources());
            BadgeUtils.updateBadgeOffset(badge, menuItemView.getResources());
            badge.BadgeAttachRunnable task = new badge.BadgeAttachRunnable(menuItemView, badge, menuToolbar);
            menuItemView.post(task);
            // The tag is written before the posted task runs, so a second attach for the same item
            // that arrives in between sees a Drawable and is skipped. BadgeCheckRunnable reads
            // this same tag to find the badge later.
            VViewUtils.setTag(menuItemView, R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, badge);
        }
    }
}
