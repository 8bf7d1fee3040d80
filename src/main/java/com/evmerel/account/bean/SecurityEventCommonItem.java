/*
 * Wraps one security event record with its event id for a list, plus a flag marking where the
 * history line goes. Identity rests on the event id alone.
 */
package com.evmerel.account.bean;

import java.util.Objects;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;

public class SecurityEventCommonItem extends Visitable {

    private String mEventId;
    /**
     * Defaults to false; SecurityEventListDataConverter sets it on at most one item per list.
     */
    private boolean mIsShowHistoryLine;
    private SecurityEventListRspBean.SecurityEventItem mItemData;

    public SecurityEventCommonItem(String eventId, SecurityEventListRspBean.SecurityEventItem itemData) {
        mEventId = eventId;
        mItemData = itemData;
    }

    public String getEventId() {
        return mEventId;
    }

    public SecurityEventListRspBean.SecurityEventItem getItemData() {
        return mItemData;
    }

    @Override
    public String getItemType() {
        // The same type string for every event, whatever its data.
        return SecurityEventCommonItem.class.getSimpleName();
    }

    public boolean isShowHistoryLine() {
        return mIsShowHistoryLine;
    }

    public void setShowHistoryLine(boolean showHistoryLine) {
        mIsShowHistoryLine = showHistoryLine;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecurityEventCommonItem.class != obj.getClass()) {
            return false;
        }
        SecurityEventCommonItem that = (SecurityEventCommonItem) obj;
        // Only the event id counts: two items with the same id are equal even if their data or
        // history-line flag differ, and hashCode matches by hashing the id alone.
        return Objects.equals(mEventId, that.mEventId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mEventId);
    }
}
