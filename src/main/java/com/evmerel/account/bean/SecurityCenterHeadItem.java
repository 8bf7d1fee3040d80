/*
 * Header entry of the security center list; it carries no data beyond a fixed title used for
 * equality.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class SecurityCenterHeadItem extends Visitable {
    /**
     * The same constant in every instance, so equals is true for any two head items and hashCode
     * is the same value for all of them.
     */
    private final String mTitle = "SecurityCenterHeadItem";

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecurityCenterHeadItem.class != obj.getClass()) {
            return false;
        }
        SecurityCenterHeadItem that = (SecurityCenterHeadItem) obj;
        return Objects.equals(this.mTitle, that.mTitle);
    }

    @Override
    public String getItemType() {
        return SecurityCenterHeadItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTitle);
    }
}
