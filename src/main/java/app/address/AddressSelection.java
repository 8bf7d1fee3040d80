/*
 * Tracks the address picker's tab names and selected index, and passes each change on to the
 * dialog.
 */
package app.address;

import android.util.ArrayMap;

import com.torviria.widget.address.dialog.model.AddressViewModel;

import java.util.List;

import app.tree.Item;

import address.picker.AddressDialog;

public final class AddressSelection {
    public final AddressDialog presenter;
    public final AddressViewModel viewModel;

    public String[] items;
    public int selectedIndex;

    public AddressSelection(AddressDialog presenter, AddressViewModel viewModel) {
        this.presenter = presenter;
        this.viewModel = viewModel;
    }

    /**
     * Marks index i as selected, stores name in that slot and forwards every argument to the
     * dialog; items must already exist and be longer than i.
     */
    public final void setItem(int i, String name, boolean z, ArrayMap<String, List<Item>> treeMap, boolean selected) {
        selectedIndex = i;
        items[i] = name;
        presenter.updateTab(i, name, z, treeMap, selected);
    }
}
