/*
 * Immutable row holding one count. Two items are equal exactly when their counts match, and all
 * instances share one type key, the simple class name.
 */
package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class CountItem extends ListItem {
    public final int count;

    /**
     * Any int is accepted, including zero and negatives.
     */
    public CountItem(final int count) {
        this.count = count;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CountItem.class != o.getClass()) {
            return false;
        }
        final CountItem countItem = (CountItem) o;
        return this.count == countItem.count;
    }

    @Override
    public String getItemType() {
        return CountItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.count);
    }
}
