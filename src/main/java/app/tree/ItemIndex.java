/*
 * Holds grouped items and offers a one-level lookup by name across all groups of a map.
 */
package app.tree;

import android.util.ArrayMap;

import java.util.List;
import java.util.Set;

public final class ItemIndex {
    public String[] groupKeys;
    public ArrayMap<String, List<Item>> itemGroups;

    /**
     * Returns the first item whose name equals str, in the map's key iteration order. Only the
     * lists in the given map are searched, not the groups of the items inside them. Null arguments
     * return null, and null or empty lists and null items are skipped.
     */
    public static Item findItemByName(String str, ArrayMap arrayMap) {
        if (str == null || arrayMap == null) {
            return null;
        }
        for (String groupName : (Set<String>) arrayMap.keySet()) {
            List<Item> list = (List<Item>) arrayMap.get(groupName);
            if (list != null && !list.isEmpty()) {
                for (Item item : list) {
                    if (item != null && str.equals(item.getName())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
