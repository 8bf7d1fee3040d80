/*
 * List row holding an item id, a bind status and a loading status, all settable after creation.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class SecurityCheckItem extends Visitable {

    /**
     * Defaults to 0, giving item type "SecurityCheckItem_0" until setItemId is called.
     */
    private int mItemId;
    private boolean mItemBindStatus;
    private boolean mLoadingStatus;

    public int getItemId() {
        return mItemId;
    }

    @Override
    public String getItemType() {
        return SecurityCheckItem.class.getSimpleName() + "_" + mItemId;
    }

    public boolean isItemBindStatus() {
        return mItemBindStatus;
    }

    public boolean isLoadingStatus() {
        return mLoadingStatus;
    }

    public void setItemBindStatus(boolean itemBindStatus) {
        mItemBindStatus = itemBindStatus;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public void setLoadingStatus(boolean loadingStatus) {
        mLoadingStatus = loadingStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecurityCheckItem.class != obj.getClass()) {
            return false;
        }
        SecurityCheckItem that = (SecurityCheckItem) obj;
        // Equality covers all three fields, so switching the loading or bind status makes the row
        // unequal to its previous state.
        return mItemId == that.mItemId && mItemBindStatus == that.mItemBindStatus && mLoadingStatus == that.mLoadingStatus;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals.
        return Objects.hash(mItemId, mItemBindStatus, mLoadingStatus);
    }
}
