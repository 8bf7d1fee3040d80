/*
 * A head row with no data of its own: its only field is a constant title, so equals is true for
 * any two instances and hashCode is the same for all. getItemType likewise returns the fixed
 * simple class name, so a list sees every head item as the same type and the same value.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class SafeCheckHeadPointItem extends Visitable {
    private final String mTitle = "SafeCheckHeadPointItem";

    public SafeCheckHeadPointItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || SafeCheckHeadPointItem.class != o.getClass()) {
            return false;
        }

        SafeCheckHeadPointItem that = (SafeCheckHeadPointItem) o;

        return Objects.equals(mTitle, that.mTitle);
    }

    @Override
    public String getItemType() {
        return SafeCheckHeadPointItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTitle);
    }
}
