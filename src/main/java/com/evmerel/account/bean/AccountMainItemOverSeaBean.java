/*
 * Describes one entry of an overseas account list: a title resource id, a label, an icon resource
 * id and a type code. Its type key also includes the type code, so entries of different types get
 * different keys.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class AccountMainItemOverSeaBean extends Visitable {
    /**
     * Type codes passed as the constructor's last argument; getItemType appends the code to the
     * class name.
     */
    public final static int TYPE_ACCOUNT_AND_SAFE = 0;
    public final static int TYPE_FAQ = 1;

    private int mItemTitleResId;
    private String mItemLabel;
    private int mIconResId;
    /**
     * Set only in the constructor and never changed by a setter, so an instance keeps the same
     * type key for its whole life.
     */
    private int mType;


    public AccountMainItemOverSeaBean(int itemTitleResId, String itemLabel, int iconResId , int type) {
        mItemTitleResId = itemTitleResId;
        mItemLabel = itemLabel;
        mIconResId = iconResId;
        mType = type;
    }


    public int getItemTitleResId() {
        return mItemTitleResId;
    }

    public String getItemLabel() {
        return mItemLabel;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getType() {
        return mType;
    }

    public void setItemTitleResId(int mItemTitleResId) {
        this.mItemTitleResId = mItemTitleResId;
    }

    public void setItemLabel(String mItemLabel) {
        this.mItemLabel = mItemLabel;
    }

    public void setIconResId(int mIconResId) {
        this.mIconResId = mIconResId;
    }

    @Override
    public String getItemType() {
        // For example, type 1 gives "AccountMainItemOverSeaBean_1" and type 0 gives
        // "AccountMainItemOverSeaBean_0".
        return getClass().getSimpleName() + "_" + String.valueOf(mType);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainItemOverSeaBean that = (AccountMainItemOverSeaBean) o;
        // All four fields must match, the type code included; the label goes through
        // Objects.equals, so two null labels match.
        return mItemTitleResId == that.mItemTitleResId && mIconResId == that.mIconResId
                && mType == that.mType && Objects.equals(mItemLabel, that.mItemLabel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mItemTitleResId, mItemLabel, mIconResId, mType);
    }
}
