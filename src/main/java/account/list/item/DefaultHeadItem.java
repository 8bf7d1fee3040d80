/*
 * Stateless header row: every instance equals every other, hashes alike and reports the fixed row
 * type "DefaultHeadItem_0".
 */
package account.list.item;

import java.util.Objects;

public final class DefaultHeadItem extends listitem.ListItem {
    public DefaultHeadItem() {
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || DefaultHeadItem.class != object.getClass()) {
            return false;
        }
        return true;
    }

    @Override // listitem.ListItem
    public String getItemType() {
        return DefaultHeadItem.class.getSimpleName() + "_" + 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(0);
    }

    /**
     * The int argument is not stored, so the result is the same as with the no-argument
     * constructor.
     */
    public DefaultHeadItem(int i) {
    }
}
