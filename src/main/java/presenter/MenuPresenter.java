package presenter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import animation.AnimationCallback;
import menu.MenuItemImpl;
import ui.layout.ChildViewInfo;

/**
 * Keeps the state of the toolbar's menu row while a menu item's action view is expanded: the
 * expanded item, the handlers that show action views, the binding of the action view to the
 * item's view, and the listeners told of each change.
 */
public final class MenuPresenter {
    /** The item whose action view is expanded, or null. */
    public MenuItemImpl expandedItem;
    /** Listeners told when the row changes. */
    public final List<AnimationCallback> listeners = new ArrayList<>();
    /** The action view bound to the expanded item's view. */
    public final ChildViewInfo childViewInfo = new ChildViewInfo();
    /** Shows action views of items that collapse their view (flag 8). */
    public final ActionHandler actionHandler = new ActionHandler();
    /** Shows action views of items in the overflow (flag 32). */
    public final ActionHandler overflowHandler = new ActionHandler();

    public MenuPresenter() {
        childViewInfo.position = -1;
    }

    /** Takes the item's action view out of the row, shows the item's view again and ends the expansion. */
    public void collapseItem(MenuItemImpl item) {
        View actionView = item.actionView;
        if (actionView != null && actionView.getParent() instanceof ViewGroup
                && actionView.getParent() == (item.menuItemView == null ? null : item.menuItemView.getParent())) {
            ((ViewGroup) actionView.getParent()).removeView(actionView);
        }
        if (item.menuItemView != null) {
            item.menuItemView.setVisibility(View.VISIBLE);
        }
        item.actionViewExpanded = false;
        if (expandedItem == item) {
            expandedItem = null;
        }
    }
}
