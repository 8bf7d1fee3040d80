/*
 * A titled list row carrying an id, a title, an arrow flag and a blank flag. Its item type is the
 * simple class name plus "_" plus the id, so each id yields its own type string. equals and
 * hashCode use the same three values (id, title and arrow flag), which keeps them consistent; the
 * blank flag takes part in neither, so rows that differ only in it compare equal.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class PrivacyCenterItem extends Visitable {
    private String mItemTitle;
    private boolean mShowArrow;
    private int mItemId;
    private boolean mShowBlank;

    /**
     * Defaults are arrow shown and no blank; the title stays null and the id 0 until set.
     */
    public PrivacyCenterItem() {
        mShowArrow = true;
        mShowBlank = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PrivacyCenterItem.class != o.getClass()) {
            return false;
        }
        PrivacyCenterItem that = (PrivacyCenterItem) o;
        // Objects.equals lets a null title match another null title without throwing.
        return mItemId == that.mItemId && mShowArrow == that.mShowArrow && Objects.equals(mItemTitle, that.mItemTitle);
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemTitle() {
        return mItemTitle;
    }

    @Override
    public String getItemType() {
        return PrivacyCenterItem.class.getSimpleName() + "_" + mItemId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mItemId, mItemTitle, mShowArrow);
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isShowBlank() {
        return mShowBlank;
    }

    public void setItemId(int mItemId) {
        this.mItemId = mItemId;
    }

    public void setItemTitle(String mItemTitle) {
        this.mItemTitle = mItemTitle;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    public void setShowBlank(boolean showBlank) {
        mShowBlank = showBlank;
    }

    /**
     * Sets the id, title and arrow flag but does not run the no-argument constructor, so the blank
     * flag keeps its field default false.
     */
    public PrivacyCenterItem(String title, boolean isShowArrow, int mId) {
        mItemTitle = title;
        mShowArrow = isShowArrow;
        mItemId = mId;
    }
}
