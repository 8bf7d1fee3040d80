/*
 * Wraps one mutable string value as a list row, with equality on that value.
 */
package app.profile.item;

import listitem.ListItem;

import java.util.Objects;

/**
 * Value item
 */
public final class ValueItem extends ListItem {

    /**
     * Leaves value null; Objects.equals and Objects.hash treat null consistently, so two empty
     * items are equal.
     */
    public ValueItem() {
    }

    public ValueItem(String value) {
        this.value = value;
    }

    /** Value */
    public String value;

    /**
     * The type string changes whenever value changes, because it embeds the value's hash.
     */
    @Override
    public String getItemType() {
        return ValueItem.class.getName() + '@' + Integer.toHexString(hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ValueItem valueItem = (ValueItem) obj;
        return Objects.equals(value, valueItem.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
