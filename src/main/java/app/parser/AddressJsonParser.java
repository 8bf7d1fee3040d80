package app.parser;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tree.Item;

/**
 * Reads the indexed address list (address_full_with_index.json, "cache_city_list_with_index").
 * The file is not in the tree, so the plainest form its readers need is taken: an object
 * whose keys are the index letters, each holding an array of entries; an entry is either a plain
 * name (a last-level place) or an object with "name" and "children", the same form one level down.
 */
public final class AddressJsonParser {

    private AddressJsonParser() {
    }

    /** Parses one level: index letter to the places filed under it, in the file's order. */
    public static ArrayMap<String, List<Item>> parse(JSONObject json) {
        ArrayMap<String, List<Item>> groups = new ArrayMap<>();
        if (json == null) {
            return groups;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String index = keys.next();
            JSONArray entries = json.optJSONArray(index);
            List<Item> items = new ArrayList<>();
            if (entries != null) {
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.optJSONObject(i);
                    if (entry != null) {
                        JSONObject children = entry.optJSONObject("children");
                        items.add(new AddressItem(index, entry.optString("name"),
                                children != null ? parse(children) : null));
                    } else {
                        items.add(new AddressItem(index, entries.optString(i), null));
                    }
                }
            }
            groups.put(index, items);
        }
        return groups;
    }

    /** One place: its index letter, its name and the places under it (null for the last level). */
    public static final class AddressItem implements Item {
        public final String index;
        public final String name;
        public final ArrayMap<String, List<Item>> itemGroups;

        public AddressItem(String index, String name, ArrayMap<String, List<Item>> itemGroups) {
            this.index = index;
            this.name = name;
            this.itemGroups = itemGroups;
        }

        @Override
        public ArrayMap<String, List<Item>> getItemGroups() {
            return itemGroups;
        }

        @Override
        public String getIndex() {
            return index;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isExpandable() {
            return itemGroups != null && !itemGroups.isEmpty();
        }
    }
}
