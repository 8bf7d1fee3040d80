package presenter;

import android.view.View;
import android.view.ViewGroup;

import menu.MenuItemImpl;

/**
 * Shows an expanded menu item's action view in the toolbar's menu row, in place of the item's
 * own view.
 */
public final class ActionHandler {
    /** The toolbar whose menu row this handler works on. */
    public View vToolbar;

    /** Returns the toolbar whose menu row this handler works on. */
    public View getVToolbar() {
        return vToolbar;
    }

    /** Puts the item's action view where the item's view stands and hides the item's view. */
    public void bindItem(MenuItemImpl item) {
        View itemView = item.menuItemView;
        View actionView = item.actionView;
        if (itemView == null || actionView == null || !(itemView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup row = (ViewGroup) itemView.getParent();
        if (actionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionView.getParent()).removeView(actionView);
        }
        row.addView(actionView, row.indexOfChild(itemView));
        itemView.setVisibility(View.GONE);
    }
}
