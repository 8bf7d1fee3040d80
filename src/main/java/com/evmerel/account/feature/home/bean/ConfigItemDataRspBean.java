/*
 * Parses the portal configuration reply into a three-level tree: the root holds a list of groups,
 * each group (ConfigItemListBean) has a portal type, link URL, resource name and its item list,
 * and each item (ConfigItemBean) describes one portal entry with links, cover, version, sort
 * number and timing. Items compare by sortNum, so Collections.sort on an item list orders them
 * ascending. The toString methods nest: the root prints the group list, whose toString prints each
 * group's item list, giving one dump of the whole tree.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigItemDataRspBean {
    /**
     * Null when portalClassifyList is missing; toString then prints mPortalList=null.
     */
    @SerializedName("portalClassifyList")
    List<ConfigItemListBean> mPortalList;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ConfigItemDataRspBean{mPortalList=");
        sb.append(this.mPortalList);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Static nested class, so Gson can construct it without an enclosing instance.
     */
    public static class ConfigItemListBean {
        @SerializedName("portalType")
        int mPortalType;
        @SerializedName("portalLinkUrl")
        String mPortalLinkUrl;
        @SerializedName("portalResName")
        String mPortalResName;
        /**
         * Within a group, the JSON key portalList holds that group's items.
         */
        @SerializedName("portalList")
        List<ConfigItemBean> mConfigItemBeanList;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("ConfigItemListBean{mPortalType=");
            sb.append(this.mPortalType);
            sb.append(", mConfigItemBeanList=");
            sb.append(this.mConfigItemBeanList);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Raw Comparable, so compareTo takes Object and casts; comparing against any other type throws
     * ClassCastException.
     */
    public static class ConfigItemBean implements Comparable {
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
        @SerializedName("startAppVersion")
        String mStartAppVersion;
        @SerializedName("sortNum")
        int mSortNum;
        @SerializedName("linkAppPkg")
        String mLinkAppPkg;
        @SerializedName("endTime")
        String mEndTime;
        @SerializedName("activityType")
        int mActivityType;
        /**
         * Stored as long, unlike endTime, which stays a string.
         */
        @SerializedName("activeTime")
        long mActiveTime;
        @SerializedName("expireTime")
        long mExpireTime;

        @SerializedName("deepLinkUrl")
        String mDeepLinkUrl;

        /**
         * Returns the sortNum difference, so a negative result puts this item first: sortNum 2
         * against 5 gives -3, and the item with 2 sorts before the one with 5.
         */
        @Override
        public final int compareTo(Object o) {
            ConfigItemBean configItemBean = (ConfigItemBean) o;
            return this.mSortNum - configItemBean.mSortNum;
        }

        /** Returns the portal name. */
        public String getPortalName() {
            return mPortalName;
        }

        /** Returns the portal description. */
        public String getPortalDesc() {
            return mPortalDesc;
        }

        /** Returns the sub type. */
        public int getSubType() {
            return mSubType;
        }

        /** Returns the link app type. */
        public int getLinkAppType() {
            return mLinkAppType;
        }

        /** Returns the link url. */
        public String getLinkUrl() {
            return mLinkUrl;
        }

        /** Returns the cover url. */
        public String getCoverUrl() {
            return mCoverUrl;
        }

        /** Returns the link app package. */
        public String getLinkAppPkg() {
            return mLinkAppPkg;
        }

        /** Returns the end time. */
        public String getEndTime() {
            return mEndTime;
        }

        /** Returns the deep link url. */
        public String getDeepLinkUrl() {
            return mDeepLinkUrl;
        }

        /**
         * Prints a subset of fields; end time, activity type, active and expire times and the deep
         * link URL are not included.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("ConfigItemBean{mPortalName='");
            sb.append(this.mPortalName);
            sb.append("', mPortalDesc='");
            sb.append(this.mPortalDesc);
            sb.append("', mSubType='");
            sb.append(this.mSubType);
            sb.append('\'');
            sb.append(", mLinkAppType='");
            sb.append(this.mLinkAppType);
            sb.append('\'');
            sb.append(", mLinkUrl='");
            sb.append(this.mLinkUrl);
            sb.append("', mCoverUrl='");
            sb.append(this.mCoverUrl);
            sb.append("', mStartAppVersion='");
            sb.append(this.mStartAppVersion);
            sb.append("', mLinkAppType=");
            sb.append(this.mSortNum);
            sb.append(", mLinkAppPkg='");
            sb.append(this.mLinkAppPkg);
            sb.append("'}");
            return sb.toString();
        }
    }
}
