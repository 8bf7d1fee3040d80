/*
 * A list header row whose identity is just its int id, which equals and hashCode both use. The
 * item type is the simple class name joined to the id with "_", for example
 * "PrivacyCenterHeader_0" for id 0, so two headers with the same id are equal and share a type.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class PrivacyCenterHeader extends Visitable {
    private int mItemId;

    /**
     * Leaves the id at 0 until setItemId is called.
     */
    public PrivacyCenterHeader() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PrivacyCenterHeader.class != o.getClass()) {
            return false;
        }

        PrivacyCenterHeader that = (PrivacyCenterHeader) o;
        return mItemId == that.mItemId;
    }

    public int getItemId() {
        return mItemId;
    }

    @Override
    public String getItemType() {
        return PrivacyCenterHeader.class.getSimpleName() + "_" + mItemId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mItemId);
    }


    public void setItemId(int itemId) {
        this.mItemId = itemId;
    }

    public PrivacyCenterHeader(int itemId) {
        this.mItemId = itemId;
    }
}
