/*
 * Mutable list row keyed by a string. It is equal to another only when title, subtitle, summary,
 * key and level all match, and its row type is derived from the key alone.
 */
package account.list.item;

import java.util.Objects;

public final class KeyedListItem extends listitem.ListItem {
    public String title;
    public String subtitle;
    public String summary;
    public String key;
    public int level;

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object == null || KeyedListItem.class != object.getClass()) {
            return false;
        } else {
            boolean flag = true;
            KeyedListItem keyedListItem = (KeyedListItem)object;
            // Null strings compare equal to null, and a single differing field makes the items
            // unequal.
            if(!Objects.equals(this.title, keyedListItem.title) || !Objects.equals(this.subtitle, keyedListItem.subtitle) || !Objects.equals(this.summary, keyedListItem.summary) || !Objects.equals(this.key, keyedListItem.key) || this.level != keyedListItem.level) {
                flag = false;
            }

            return flag;
        }
    }

    @Override
    public String getItemType() {
        // For example, key "k1" gives "KeyedListItem_k1", so items that differ only in level still
        // share a row type.
        return KeyedListItem.class.getSimpleName() + "_" + this.key;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.title, this.subtitle, this.summary, this.key, Integer.valueOf(this.level)});
    }
}
