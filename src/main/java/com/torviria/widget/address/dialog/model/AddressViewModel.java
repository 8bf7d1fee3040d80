/*
 * Handles picking one level of a three-level address, levels 0 to 2, and decides when the choice
 * is complete. select records the chosen name in the AddressSelection picker. It then offers the
 * next level with the item's child groups and blanks any deeper level. When a picked item has no
 * children, or the last level is picked, select cancels the dialog and passes the chosen names to
 * the dialog's listener. The picker keeps the chosen state from one call to the next.
 */
package com.torviria.widget.address.dialog.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evmerel.account.R;

import java.util.Arrays;
import java.util.List;

import app.tree.Item;
import app.tree.ItemIndex;

import address.picker.AddressDialog;

import app.address.AddressSelection;

public final class AddressViewModel {
    /**
     * 地区选择记录器
     */
    public final AddressSelection picker;
    /**
     * 地区选择数据集
     */
    public final ItemIndex dataSet;
    public final Context context;

    public AddressViewModel(Context context, AddressDialog presenter) {
        this.picker = new AddressSelection(presenter, this);
        this.dataSet = new ItemIndex();
        this.context = context;
    }

    public final void select(int level, Item item) {
        // An item without a name is ignored, and the selection stays unchanged.
        if (TextUtils.isEmpty(item.getName())) {
            return;
        }
        AddressDialog dialog = picker.presenter;
        if (level < 2) {
            for (int i = level; i < 3; i++) {
                if (i == level) {
                    picker.setItem(i, item.getName(), false, null, false);
                    continue;
                }
                if (i == level + 1) {
                    ArrayMap<String, List<Item>> items = item.getItemGroups();
                    if (items == null || items.isEmpty()) {
                        // The result is cut to the levels actually chosen. For example, picking at
                        // level 1 an item with no groups gives the first two stored names.
                        String[] arr = Arrays.copyOf(this.picker.items.clone(), level + 1);
                        dialog.cancel();
                        dialog.listener.onSelected(arr);
                        return;
                    }
                    // The next level gets the localized choose prompt together with the item's
                    // groups to pick from.
                    picker.setItem(i, this.context.getString(R.string.vigour_please_choose), true, item.getItemGroups(), true);
                } else if (i > level + 1) {
                    picker.setItem(i, "", false, null, true);
                }
            }
            // 当一级item中只有一项，默认点击该项
            if (level == 0) {
                ArrayMap<String, List<Item>> items = item.getItemGroups();
                if (items != null && items.size() == 1 && items.valueAt(0) != null && items.valueAt(0).size() == 1 &&
                        items.valueAt(0).get(0) != null) {
                    String secondName = items.valueAt(0).get(0).getName();
                    String firstName = item.getName();
                    // The single child must also have the same name as the first-level item, so an
                    // only child with a different name still waits for a tap.
                    if (firstName.equals(secondName)) {
                        select(1, items.valueAt(0).get(0));
                    }
                }
            }
        } else {
            picker.setItem(level, item.getName(), true, null, false);
            // The last level is done: all three stored names are reported.
            String[] arr = Arrays.copyOf(this.picker.items.clone(), 3);
            dialog.cancel();
            dialog.listener.onSelected(arr);
        }
    }


    public enum ViewType {
        HOT(0),
        NORMAL(1);

        private final int mValue;

        ViewType(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }
}
