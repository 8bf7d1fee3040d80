/*
 * Immutable list row identified by index, kind, label and detail. Equality and hash use all four,
 * but the row type uses only the index.
 */
package account.list.item;

import java.util.Objects;

public final class IndexedListItem extends listitem.ListItem {
    public final int index;
    public final int kind;
    public final String label;
    public final String detail;

    public IndexedListItem(String label, int index, int kind, String detail) {
        this.index = index;
        this.kind = kind;
        this.label = label;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || IndexedListItem.class != object.getClass()) {
            return false;
        }
        IndexedListItem indexedListItem = (IndexedListItem) object;
        // The primitive fields are compared first, and the strings are then compared with
        // String.equals.
        return indexedListItem.index == this.index && indexedListItem.kind == this.kind && this.label.equals(indexedListItem.label) && this.detail.equals(indexedListItem.detail);
    }

    @Override // listitem.ListItem
    public String getItemType() {
        // No separator is added, so index 3 gives "IndexedListItem3". Items with the same index
        // share a row type even when their kind differs.
        return IndexedListItem.class.getSimpleName() + this.index;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.index), Integer.valueOf(this.kind), this.label, this.detail);
    }
}
