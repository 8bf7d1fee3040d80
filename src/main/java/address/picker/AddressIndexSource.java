/*
 * Lookups an address picker needs to map between grouped data, flat list positions, item names and
 * section indexes.
 */
package address.picker;

import android.util.ArrayMap;

import app.tree.Item;

import java.util.List;

public interface AddressIndexSource {
    ArrayMap<String, List<Item>> getData();

    int getOffsetForSection(int i);

    int getPositionForItemName(String str);

    int getSectionForPosition(int i);
}
