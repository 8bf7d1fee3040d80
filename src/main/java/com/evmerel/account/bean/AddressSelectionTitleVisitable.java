/*
 * Holds a title row for the address-selection list: a type flag, the title text and whether a top
 * margin is shown, with equality and hashing on the title alone.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class AddressSelectionTitleVisitable extends Visitable {

    public static final int TYPE_LOCATION_TITLE = 0;
    public static final int TYPE_ADDRESS_TITLE = 1;

    private int mType;
    private String mTitle;
    private boolean mShowMarginTop;

    public AddressSelectionTitleVisitable(int type, String title, boolean showMarginTop) {
        mType = type;
        mTitle = title;
        mShowMarginTop = showMarginTop;
    }

    /**
     * Leaves mType at 0, which equals TYPE_LOCATION_TITLE, so isLocationTitle returns true; the
     * top margin stays off.
     */
    public AddressSelectionTitleVisitable(String title) {
        mTitle = title;
    }

    /**
     * Two titles with the same text are equal even when their type or margin flag differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || AddressSelectionTitleVisitable.class != o.getClass()) {
            return false;
        }

        AddressSelectionTitleVisitable that = (AddressSelectionTitleVisitable) o;
        return Objects.equals(mTitle, that.mTitle);
    }

    @Override
    public String getItemType() {
        return AddressSelectionTitleVisitable.class.getSimpleName();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTitle);
    }

    public boolean isLocationTitle() {
        return mType == TYPE_LOCATION_TITLE;
    }

    public boolean isShowMarginTop() {
        return mShowMarginTop;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
