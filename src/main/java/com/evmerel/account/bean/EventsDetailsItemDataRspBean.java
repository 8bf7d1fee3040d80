/*
 * Gson fills a list of event portal entries from the portalList array of a response. Each entry
 * takes names, links, images, type codes, an end time string and a sort number. Entries are
 * Comparable by sortNum, so sorting the list orders them by that number, smallest first.
 * EventsDetailsListItemBean copies a subset of each entry for display.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 活动数据实体
 */
public class EventsDetailsItemDataRspBean {
    @SerializedName("portalList")
    List<EventsDetailsItemBean> mDetailsItemBeanList;

    /**
     * This is a non-static inner class, so each entry is tied to an instance of the enclosing
     * response bean and plain Java code cannot create one without it.
     */
    public class EventsDetailsItemBean implements
            Comparable<EventsDetailsItemBean> {
        @SerializedName("portalName")
        String mPortalName; //活动标题

        @SerializedName("portalDesc")
        String mPortalDesc; //活动描述

        @SerializedName("deepLinkUrl")
        String mDeepLinkUrl; //深度链接地址

        @SerializedName("linkUrl")
        String mLinkUrl; //活动内容页地址

        @SerializedName("coverUrl")
        String mCoverUrl; //活动封面大图地址

        @SerializedName("subType")
        int mSubType; //活动子类型

        @SerializedName("activityType")
        int mActivityType; //活动类型

        /**
         * The end time is kept as the raw string from the server; nothing here parses it.
         */
        @SerializedName("endTime")
        String mEndTime; //结束时间

        /**
         * Only sortNum drives compareTo. Entries with equal sort numbers compare as 0 and keep
         * their relative order under a stable sort such as Collections.sort.
         */
        @SerializedName("sortNum")
        int mSortNum; //活动排序号

        @SerializedName("avatar")
        String mAvatar; //单张图片存储地址

        @SerializedName("linkAppType")
        int mLinkAppType; //链接联动应用类型

        @SerializedName("linkAppPkg")
        String mLinkAppPkg; //链接联动应用的包名

        public int getActivityType() {
            return mActivityType;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public String getDeepLinkUrl() {
            return mDeepLinkUrl;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public String getLinkAppPkg() {
            return mLinkAppPkg;
        }

        public int getLinkAppType() {
            return mLinkAppType;
        }

        public String getLinkUrl() {
            return mLinkUrl;
        }

        public String getPortalDesc() {
            return mPortalDesc;
        }

        public String getPortalName() {
            return mPortalName;
        }

        public int getSortNum() {
            return mSortNum;
        }

        public int getSubType() {
            return mSubType;
        }

        public void setActivityType(int activityType) {
            mActivityType = activityType;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public void setCoverUrl(String coverUrl) {
            mCoverUrl = coverUrl;
        }

        public void setDeepLinkUrl(String deepLinkUrl) {
            mDeepLinkUrl = deepLinkUrl;
        }

        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        public void setLinkAppPkg(String linkAppPkg) {
            mLinkAppPkg = linkAppPkg;
        }

        public void setLinkAppType(int linkAppType) {
            mLinkAppType = linkAppType;
        }

        public void setLinkUrl(String linkUrl) {
            mLinkUrl = linkUrl;
        }

        public void setPortalDesc(String portalDesc) {
            mPortalDesc = portalDesc;
        }

        public void setPortalName(String portalName) {
            mPortalName = portalName;
        }

        public void setSortNum(int sortNum) {
            mSortNum = sortNum;
        }

        public void setSubType(int subType) {
            mSubType = subType;
        }

        @Override
        public int compareTo(EventsDetailsItemBean compareItem) {
            // Subtracts the sort numbers. Comparing 3 against 5 gives -2, so the entry with 3
            // comes first; comparing 5 against 3 gives 2.
            return this.mSortNum
                    - compareItem.mSortNum;
        }
    }

    /**
     * Returns null when the response had no portalList key.
     */
    public List<EventsDetailsItemBean> getDetailsItemBeanList() {
        return mDetailsItemBeanList;
    }

    public void setDetailsItemBeanList(List<EventsDetailsItemBean> detailsItemBeanList) {
        mDetailsItemBeanList = detailsItemBeanList;
    }
}
