/*
 * Holds the parsed form of a configuration response: Gson fills a list of portal groups, and each
 * group carries an int type, a link URL, a resource name and its own list of entries. Callers find
 * a group by its type with getConfigItemListByType and then read that group's entries, which
 * implement Comparable on their sort number so they can be ordered. No field is checked or given a
 * default after parsing, so absent keys stay null for objects and zero for numbers.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigItemDataRspBean {
    /**
     * Bound to the JSON key portalClassifyList; null when the response lacks that key or sends it
     * as null, a case the lookup below handles.
     */
    @SerializedName("portalClassifyList")
    List<ConfigItemListBean> mPortalList;

    /**
     * Scans the groups in list order and returns the first whose portal type equals the argument,
     * so when types repeat a later group is never returned; groups of types 1, 3, 3 searched for 3
     * yield the second element. Returns null both when no group matches and when the list itself
     * is null, so callers must check for null before reading the group.
     */
    public ConfigItemListBean getConfigItemListByType(int portalType) {
        // The null check and the loop both use this single read of the field.
        List<ConfigItemListBean> list = this.mPortalList;
        if (list == null) {
            return null;
        }
        // Elements are dereferenced without a check, so the list must not contain null entries.
        for (ConfigItemListBean configItemListBean : list) {
            if (configItemListBean.getPortalType() == portalType) {
                return configItemListBean;
            }
        }
        return null;
    }

    public List<ConfigItemListBean> getPortalList() {
        return this.mPortalList;
    }

    public void setPortalList(List<ConfigItemListBean> portalList) {
        this.mPortalList = portalList;
    }

    public String toString() {
        return "ConfigItemDataRspBean{mPortalList=" + this.mPortalList + '}';
    }

    /**
     * One portal entry as sent by the server, with its link targets (web URL, deep link, app
     * package and link type), display text, cover image, timing values and a sort number.
     * activeTime and expireTime arrive as longs while endTime stays a string, so the two kinds of
     * time value need different handling.
     */
    public static class ConfigItemBean implements Comparable<ConfigItemBean> {
        @SerializedName("activeTime")
        long mActiveTime;
        @SerializedName("activityType")
        int mActivityType;
        @SerializedName("coverUrl")
        String mCoverUrl;
        @SerializedName("deepLinkUrl")
        String mDeepLinkUrl;
        @SerializedName("endTime")
        String mEndTime;
        @SerializedName("expireTime")
        long mExpireTime;
        @SerializedName("linkAppPkg")
        String mLinkAppPkg;
        @SerializedName("linkAppType")
        int mLinkAppType;
        @SerializedName("linkUrl")
        String mLinkUrl;
        @SerializedName("portalDesc")
        String mPortalDesc;
        @SerializedName("portalName")
        String mPortalName;
        /**
         * The only field compareTo reads; entries with the same sortNum compare as 0.
         */
        @SerializedName("sortNum")
        int mSortNum;
        @SerializedName("startAppVersion")
        String mStartAppVersion;
        @SerializedName("subType")
        int mSubType;

        public long getActiveTime() {
            return this.mActiveTime;
        }

        public int getActivityType() {
            return this.mActivityType;
        }

        public String getCoverUrl() {
            return this.mCoverUrl;
        }

        public String getDeepLinkUrl() {
            return this.mDeepLinkUrl;
        }

        public String getEndTime() {
            return this.mEndTime;
        }

        public long getExpireTime() {
            return this.mExpireTime;
        }

        public String getLinkAppPkg() {
            return this.mLinkAppPkg;
        }

        public int getLinkAppType() {
            return this.mLinkAppType;
        }

        public String getLinkUrl() {
            return this.mLinkUrl;
        }

        public String getPortalDesc() {
            return this.mPortalDesc;
        }

        public String getPortalName() {
            return this.mPortalName;
        }

        public int getSortNum() {
            return this.mSortNum;
        }

        public String getStartAppVersion() {
            return this.mStartAppVersion;
        }

        public int getSubType() {
            return this.mSubType;
        }

        public void setActiveTime(long activeTime) {
            this.mActiveTime = activeTime;
        }

        public void setActivityType(int activityType) {
            this.mActivityType = activityType;
        }

        public void setCoverUrl(String coverUrl) {
            this.mCoverUrl = coverUrl;
        }

        public void setDeepLinkUrl(String deepLinkUrl) {
            this.mDeepLinkUrl = deepLinkUrl;
        }

        public void setEndTime(String endTime) {
            this.mEndTime = endTime;
        }

        public void setExpireTime(long expireTime) {
            this.mExpireTime = expireTime;
        }

        public void setLinkAppPkg(String linkAppPkg) {
            this.mLinkAppPkg = linkAppPkg;
        }

        public void setLinkAppType(int linkAppType) {
            this.mLinkAppType = linkAppType;
        }

        public void setLinkUrl(String linkUrl) {
            this.mLinkUrl = linkUrl;
        }

        public void setPortalDesc(String portalDesc) {
            this.mPortalDesc = portalDesc;
        }

        public void setPortalName(String portalName) {
            this.mPortalName = portalName;
        }

        public void setSortNum(int sortNum) {
            this.mSortNum = sortNum;
        }

        public void setStartAppVersion(String startAppVersion) {
            this.mStartAppVersion = startAppVersion;
        }

        public void setSubType(int subType) {
            this.mSubType = subType;
        }

        public String toString() {
            return "ConfigItemBean{mPortalName='" + this.mPortalName + "', mPortalDesc='" + this.mPortalDesc + "', mSubType='" + this.mSubType + "', mLinkAppType='" + this.mLinkAppType + "', mLinkUrl='" + this.mLinkUrl + "', mCoverUrl='" + this.mCoverUrl + "', mStartAppVersion='" + this.mStartAppVersion + "', mLinkAppType=" + this.mSortNum + ", mLinkAppPkg='" + this.mLinkAppPkg + "'}";
        }

        /**
         * Orders entries by ascending sortNum through subtraction: with this at 3 and the other at
         * 5 the result is -2, so the entry with 3 sorts first. Ties return 0, and because
         * Collections.sort and List.sort are stable, tied entries keep the order they were
         * received in.
         */
        @Override
        public int compareTo(ConfigItemBean configItemBean) {
            return this.mSortNum - configItemBean.mSortNum;
        }
    }

    /**
     * A group of entries that share one portalType, which getConfigItemListByType matches against;
     * the entry list keeps the received order and is null when its key is absent.
     */
    public static class ConfigItemListBean {
        @SerializedName("portalList")
        List<ConfigItemBean> mConfigItemBeanList;
        @SerializedName("portalLinkUrl")
        String mPortalLinkUrl;
        @SerializedName("portalResName")
        String mPortalResName;
        /**
         * Compared with == in getConfigItemListByType; it is zero when the key is missing, so a
         * lookup for type 0 can match a group that sent no type.
         */
        @SerializedName("portalType")
        int mPortalType;

        public List<ConfigItemBean> getConfigItemBeanList() {
            return this.mConfigItemBeanList;
        }

        public String getPortalLinkUrl() {
            return this.mPortalLinkUrl;
        }

        public String getPortalResName() {
            return this.mPortalResName;
        }

        public int getPortalType() {
            return this.mPortalType;
        }

        public void setConfigItemBeanList(List<ConfigItemBean> configItemBeanList) {
            this.mConfigItemBeanList = configItemBeanList;
        }

        public void setPortalLinkUrl(String portalLinkUrl) {
            this.mPortalLinkUrl = portalLinkUrl;
        }

        public void setPortalResName(String portalResName) {
            this.mPortalResName = portalResName;
        }

        public void setPortalType(int portalType) {
            this.mPortalType = portalType;
        }

        public String toString() {
            return "ConfigItemListBean{mPortalType=" + this.mPortalType + ", mConfigItemBeanList=" + this.mConfigItemBeanList + '}';
        }
    }
}
