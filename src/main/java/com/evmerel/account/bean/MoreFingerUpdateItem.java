/*
 * List entry for the More page's update-tips row. It supplies a layout resource as its view type
 * and a string key built from its id, and defines equality over id and title.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;

import java.util.Objects;

/**
 * 设置项item
 */
public class MoreFingerUpdateItem extends Visitable{

    // 升级有感item类型
    public static final int ITEM_FINGER_UPDATE = 0;

    private String mItemTitle;
    private int mItemId;

    public MoreFingerUpdateItem(int mItemId) {
        this.mItemId = mItemId;
    }

    @Override
    public String getItemType() {
        // The key joins the simple class name, an underscore and the id, so ITEM_FINGER_UPDATE (0)
        // gives "MoreFingerUpdateItem_0".
        return MoreFingerUpdateItem.class.getSimpleName() + "_" + mItemId;
    }

    @Override
    public int type() {
        return R.layout.item_finger_update_more_layout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class rather than instanceof, so an instance of a subclass never
        // equals an instance of this class.
        if (o == null || MoreFingerUpdateItem.class != o.getClass()) {
            return false;
        }

        MoreFingerUpdateItem moreFingerUpdateItem = (MoreFingerUpdateItem) o;
        return mItemId == moreFingerUpdateItem.mItemId
                && Objects.equals(mItemTitle, moreFingerUpdateItem.mItemTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mItemId, mItemTitle);
    }
}
