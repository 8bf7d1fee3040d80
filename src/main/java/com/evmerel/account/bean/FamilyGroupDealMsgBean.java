/*
 * Visitable carrying one count; its item type is the simple class name, and equals and hashCode
 * both use only the count, so two beans with equal counts are equal and hash alike.
 */
package com.evmerel.account.bean;

import java.util.Objects;

/**
 * describe:{"note": "处理消息Header-bean"}
 */
public class FamilyGroupDealMsgBean extends Visitable {
    int mDealMsgCount;

    public FamilyGroupDealMsgBean(int count) {
        this.mDealMsgCount = count;
    }

    public int getDealMsgCount() {
        return mDealMsgCount;
    }

    public void setDealMsgCount(int dealMsgCount) {
        this.mDealMsgCount = dealMsgCount;
    }


    @Override
    public int hashCode() {
        return Objects.hash(mDealMsgCount);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match rather than instanceof, so a subclass instance is never equal to this
        // one.
        if (obj == null || FamilyGroupDealMsgBean.class != obj.getClass()) {
            return false;
        }
        FamilyGroupDealMsgBean bean = (FamilyGroupDealMsgBean) obj;
        if (mDealMsgCount != bean.mDealMsgCount) {
            return false;
        }
        return true;
    }

    @Override
    public String getItemType() {
        return FamilyGroupDealMsgBean.class.getSimpleName();
    }

}
