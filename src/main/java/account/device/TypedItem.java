/*
 * Marks a list row by a fixed view type, with mutable selected and visible flags that are also
 * part of its equality and hash.
 */
package account.device;

import java.util.Objects;

import listitem.ListItem;

public final class TypedItem extends ListItem {

    public final int viewType;
    public boolean selected;
    public boolean visible = true;

    public TypedItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TypedItem typedItem = (TypedItem) o;
        // Toggling selected or visible changes equality and hash, so an item that is already
        // stored in a hash-based collection must be removed before it is changed.
        return viewType == typedItem.viewType && selected == typedItem.selected && visible == typedItem.visible;
    }

    @Override
    public int hashCode() {
        return Objects.hash(viewType, selected, visible);
    }

    @Override
    public String getItemType() {
        // For example, viewType 2 gives "TypedItem_2".
        return TypedItem.class.getSimpleName() + "_" + viewType;
    }
}
