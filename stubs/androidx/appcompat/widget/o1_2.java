// Stand-in for the vendor UI toolkit's toolbar menu layout (shipped in the androidx.appcompat.widget
// package; not available here), under the name its callers use: the row of menu item views that
// VToolbarInternal.getMenuLayout() returns. It is the toolkit's menu view (RequestUtils), where
// ToolbarUtils.findToolbarItem looks items up. Short names t, u, v, x, i(), j(int), n() are the ones
// menu.MenuItemImpl uses.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import menu.MenuItemImpl;
import menu.MenuItemView;
import presenter.MenuPresenter;

public class o1_2 extends RequestUtils implements View.OnClickListener {
    /** The item whose action view is expanded, or null. */
    public MenuItemImpl t;
    /** Whether an item of the row has been expanded once. */
    public boolean u;
    /** Cleared when an item of the row expands for the first time. */
    public boolean v;
    /** The row itself, read for its count of shown items. */
    public final o1_2 x = this;
    /** Told when a menu item of the row is tapped. */
    public VToolbarInternal.e_2 itemClickListener;
    private final MenuPresenter menuPresenter = new MenuPresenter();

    public o1_2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Tells the menu item listener which item was tapped. */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null && v instanceof MenuItemView) {
            itemClickListener.a(((MenuItemView) v).getItemData());
        }
    }

    /** Returns the presenter that keeps the row's expansion state. */
    public MenuPresenter getMenuPresenter() {
        return menuPresenter;
    }

    /** Returns how many views of the row are shown. */
    public int getCurrentMenuShowCount() {
        int count = 0;
        for (int k = 0; k < getChildCount(); k++) {
            if (getChildAt(k).getVisibility() != GONE) {
                count++;
            }
        }
        return count;
    }

    /** Lays the row out again after an item's show-as-action flags or action view changed. */
    public void i() {
        requestLayout();
    }

    /** Lays the row out again after the count of shown items changed to the given one. */
    public void j(int showCount) {
        requestLayout();
    }

    /** Lays the row out again once the animation of the item with this id has ended. */
    public void k(int itemId) {
        requestLayout();
        invalidate();
    }

    /** Lays the row out again after an item expanded or collapsed. */
    public void n() {
        requestLayout();
        invalidate();
    }

    /** Layout parameters of one view in the menu row. */
    public static class a_2 extends LinearLayout.LayoutParams {
        /** Set by a menu item on its own view's parameters. */
        public boolean c;

        public a_2(int width, int height) {
            super(width, height);
        }
    }
}
