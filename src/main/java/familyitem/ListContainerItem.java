/*
 * Row wrapping a raw list of child items. Equality and hashing look only at the list size, so two
 * containers with different contents but the same count, e.g. three items each, compare equal.
 */
package familyitem;

import listitem.ListItem;

import java.util.ArrayList;
import java.util.Objects;

public final class ListContainerItem extends ListItem {
    public ArrayList items = new ArrayList();

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ListContainerItem.class != o.getClass()) {
            return false;
        }
        final ListContainerItem listItem = (ListContainerItem) o;
        return this.items.size() == listItem.items.size();
    }

    @Override
    public String getItemType() {
        return ListContainerItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.items.size());
    }
}
