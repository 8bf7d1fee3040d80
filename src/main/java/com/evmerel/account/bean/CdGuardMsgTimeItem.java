/*
 * Turns the invite time and time type of a feature.family.bean CdGuardMsgInfoBean into a list item
 * that renders with the item_cd_guard_msg_time layout. Equality and hashing cover exactly those
 * two ints.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;
import com.evmerel.account.feature.family.bean.CdGuardMsgInfoBean;

public class CdGuardMsgTimeItem extends Visitable {
    private int mRequestTime;
    private int mTimeType;

    public CdGuardMsgTimeItem(CdGuardMsgInfoBean infoBean) {
        mRequestTime = infoBean.getInviteTime();
        mTimeType = infoBean.getTimeType();
    }

    /**
     * Two time items are equal when both ints match, whatever group they were built from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CdGuardMsgTimeItem.class != o.getClass()) {
            return false;
        }

        CdGuardMsgTimeItem that = (CdGuardMsgTimeItem) o;

        return mRequestTime == that.mRequestTime && mTimeType == that.mTimeType;
    }

    /**
     * Every instance reports the same simple class name, so all time items share one item type.
     */
    @Override
    public String getItemType() {
        return CdGuardMsgTimeItem.class.getSimpleName();
    }

    public int getRequestTime() {
        return mRequestTime;
    }

    public int getTimeType() {
        return mTimeType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mRequestTime, mTimeType);
    }

    public void setRequestTime(int requestTime) {
        mRequestTime = requestTime;
    }

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    /**
     * Ignores its argument and always answers with the same layout resource.
     */
    @Override
    public int type(AdapterViewHolder adapterViewHolder) {
        return R.layout.item_cd_guard_msg_time;
    }
}
