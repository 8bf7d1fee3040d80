/*
 * Parses an events detail reply into a list of items, each with portal name and description,
 * links, cover, avatar, sort number, end time and activity type. Items order by ascending sortNum
 * through compareTo; on the item, only the activity type has a getter.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsDetailsItemDataRspBean {

    @SerializedName("portalList")
    List<EventsDetailsItemBean> mDetailsItemBeanList;

    public final List<EventsDetailsItemBean> getDetailsItemBeanList() {
        return this.mDetailsItemBeanList;
    }

    /**
     * Raw Comparable: compareTo casts its argument, so mixing other types in a sort throws
     * ClassCastException.
     */
    public class EventsDetailsItemBean implements Comparable{
        @SerializedName("portalDesc")
        String mPortalDesc;
        @SerializedName("portalName")
        String mPortalName;
        @SerializedName("subType")
        int mSubType;
        @SerializedName("linkAppType")
        int mLinkAppType;
        @SerializedName("linkUrl")
        String mLinkUrl;
        @SerializedName("coverUrl")
        String mCoverUrl;
        @SerializedName("deepLinkUrl")
        String mDeepLinkUrl;
        @SerializedName("sortNum")
        int mSortNum;
        @SerializedName("linkAppPkg")
        String mLinkAppPkg;
        @SerializedName("endTime")
        String mEndTime;
        @SerializedName("activityType")
        int mActivityType;
        @SerializedName("avatar")
        String mAvatar;

        public final int getActivityType() {
            return this.mActivityType;
        }

        @Override
        public final int compareTo(Object obj) {
            // Example: sortNum 4 against 1 returns 3, placing this item after the other.
            return this.mSortNum - ((EventsDetailsItemBean) obj).mSortNum;
        }
    }
}
