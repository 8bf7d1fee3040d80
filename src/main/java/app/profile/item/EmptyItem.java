/*
 * A field-less placeholder row whose instances are all equal to one another.
 */
package app.profile.item;

import listitem.ListItem;

import java.util.Objects;

/**
 * Empty item
 */
public final class EmptyItem extends ListItem {

    /**
     * Because hashCode hashes only the class name, every EmptyItem returns the same type string.
     */
    @Override
    public String getItemType() {
        return EmptyItem.class.getName() + '@' + Integer.toHexString(hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(EmptyItem.class.getName());
    }
}
