/*
 * Header item with a title and a description, keyed by its class name and bound to the header
 * layout; both texts stay null until their setters are called.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;

/**
 * ZenroNexHeader
 */
public class ZenroNexHeaderItem extends Visitable {

    private String mTitle;

    private String mDescription;

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getItemType() {
        return ZenroNexHeaderItem.class.getSimpleName();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int type() {
        return R.layout.ak_shift_wallet_list_header_item;
    }
}
