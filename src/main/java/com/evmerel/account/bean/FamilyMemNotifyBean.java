/*
 * Holds the openid for a notification row in the member details list. Its item type is the class's
 * simple name, and equals and hashCode use only that type, so any two instances compare equal
 * whatever their openid. type always returns the same fixed resource id.
 */
package com.evmerel.account.bean;

import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;

public class FamilyMemNotifyBean extends Visitable {
    private String mItemType = FamilyMemNotifyBean.class.getSimpleName();
    private String mOpenid;

    public FamilyMemNotifyBean(String openid) {
        mOpenid = openid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FamilyMemNotifyBean.class != o.getClass()) {
            return false;
        }
        FamilyMemNotifyBean that = (FamilyMemNotifyBean) o;
        // mOpenid is ignored, so beans for different openids are equal.
        return Objects.equals(mItemType, that.mItemType);
    }

    @Override
    public String getItemType() {
        return mItemType;
    }

    public String getOpenid() {
        return mOpenid;
    }

    @Override
    public int hashCode() {
        // Hashes only the item type, which keeps it consistent with equals.
        return Objects.hash(mItemType);
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    @Override
    public int type(AdapterViewHolder typeFactory) {
        return 2131493138;
    }
}
