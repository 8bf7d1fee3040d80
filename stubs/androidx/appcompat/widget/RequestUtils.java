// Stand-in for the vendor UI toolkit's menu view of a VToolbarInternal (the vendor ships it in the
// androidx.appcompat.widget package under this name; not available here): a row of menu item
// views, and the items kept without a view.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItemImpl;

public class RequestUtils extends LinearLayout {
    private final List<MenuItemImpl> storeViews = new ArrayList<>();

    public RequestUtils(Context context) {
        super(context);
    }

    public RequestUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the menu items kept without a view. */
    public List<MenuItemImpl> getStoreViews() {
        return storeViews;
    }

    /** Layout parameters of a menu item view, with its item. */
    public static class ItemLayoutParams extends LinearLayout.LayoutParams {
        /** The menu item the view shows. */
        public MenuItemImpl itemData;

        public ItemLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
