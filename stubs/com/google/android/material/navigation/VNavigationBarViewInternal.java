// Stand-in for the vendor UI toolkit's VNavigationBarViewInternal (a navigation bar the vendor
// ships in the material package; not available here): a frame holding the bar's items, one text
// tab per menu item in a row; a tap selects the item.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class VNavigationBarViewInternal extends FrameLayout {

    /** Listener told when the selected item is tapped again. */
    public interface b_2 {
        void a(MenuItem item);
    }

    /** Selected-item colour (the theme's accent). */
    public int s;
    /** Resource id of the item text colours; 0 when none. */
    public int t;
    /** The bar's items. */
    public final Menu menu;
    /** Row of the items' tabs. */
    public final LinearLayout itemRow;
    public ColorStateList itemTextColor;
    public ColorStateList itemIconTintList;
    public int labelVisibilityMode;
    public boolean itemHorizontalTranslationEnabled;
    public int selectedItemId = -1;
    public b_2 reselectedListener;

    public VNavigationBarViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        s = a.getColor(0, 0);
        a.recycle();
        menu = new PopupMenu(context, this).getMenu();
        itemRow = new LinearLayout(context);
        addView(itemRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public Menu getMenu() {
        return menu;
    }

    public void setLabelVisibilityMode(int mode) {
        labelVisibilityMode = mode;
    }

    public void setItemIconTintList(ColorStateList tint) {
        itemIconTintList = tint;
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        itemHorizontalTranslationEnabled = enabled;
    }

    public void setItemTextColor(ColorStateList colors) {
        itemTextColor = colors;
        updateItems();
    }

    public void setOnItemReselectedListener(b_2 listener) {
        reselectedListener = listener;
    }

    /** Selects the item with this id: a tap on the selected one is a reselect. */
    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item == null) {
            return;
        }
        if (itemId == selectedItemId) {
            if (reselectedListener != null) {
                reselectedListener.a(item);
            }
            return;
        }
        if (onItemSelected(item)) {
            selectedItemId = itemId;
            item.setChecked(true);
            updateItems();
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    /** Whether the item may become the selected one; the bottom bar asks its listener. */
    protected boolean onItemSelected(MenuItem item) {
        return true;
    }

    /** Rebuilds the row of tabs from the menu. */
    public void updateItems() {
        itemRow.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView tab = new TextView(getContext());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            tab.setSelected(item.getItemId() == selectedItemId);
            if (itemTextColor != null) {
                tab.setTextColor(itemTextColor);
            }
            tab.setOnClickListener(v -> setSelectedItemId(item.getItemId()));
            itemRow.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** The vendor framework's night-mode switch of a view; the stock framework has none, so nothing changes. */
    public void setNightMode(int mode) {
    }
}
