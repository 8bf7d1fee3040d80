/*
 * Stateless placeholder row. Every instance equals every other and all share one constant hash, so
 * any two placeholders count as the same item.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class PlaceholderItem extends ListItem {
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PlaceholderItem.class != o.getClass()) {
            return false;
        }
        PlaceholderItem placeholderItem = (PlaceholderItem) o;
        return true;
    }

    @Override
    public String getItemType() {
        return PlaceholderItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(0);
    }
}
