/*
 * Starts hiding a menu item's badge if one is recorded. It reads the drawable stored in the item
 * view's top-end mark tag and returns when no Drawable is there. Otherwise it queues a
 * BadgeFadeOutRunnable on the toolbar for that item and badge.
 */
package toolbar;

import android.graphics.drawable.Drawable;

import com.evmerel.account.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vbadgedrawable.a_2;

public final class BadgeCheckRunnable implements Runnable {
    public final VToolbar toolbar;
    public final int menuItemId;

    public BadgeCheckRunnable(VToolbar toolbar, int menuItemId) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
    }

    @Override
    public final void run() {
        VToolbar toolbar = this.toolbar;
        int menuItemId = this.menuItemId;
        Object object = VViewUtils.getTag(ToolbarUtils.findToolbarItem(toolbar, menuItemId), R.id.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0);
        if (!(object instanceof Drawable)) {
            return;
        }
        Drawable drawable = (Drawable) object;
        // Any other kind of Drawable in the tag counts as a caller error and raises
        // IllegalArgumentException instead of being ignored.
        if (!(drawable instanceof a_2)) {
            throw new IllegalArgumentException("badgeDrawable cannot cast be com.torviria.widget.vbadgedrawable.VBadgeDrawable; you can use VToolBar#dttachMenuDrawableMarkImportant");
        }
        toolbar.post(new BadgeFadeOutRunnable(toolbar, menuItemId, (a_2) drawable));
    }
}
