/*
 * Tree node with a name, an index string, an expandable flag, and child items grouped under string
 * keys.
 */
package app.tree;

import android.util.ArrayMap;

import java.util.List;

public interface Item {
    ArrayMap<String, List<Item>> getItemGroups();

    String getIndex();

    String getName();

    boolean isExpandable();
}
