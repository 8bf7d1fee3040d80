/*
 * Holds one event entry for list display. The constructor copies it field by field from an
 * EventsDetailsItemDataRspBean.EventsDetailsItemBean, and final getters then read it. The title
 * comes from mPortalName, the web link from mLinkUrl, the deep link from mDeepLinkUrl and the
 * picture from mCoverUrl. Sub type, linked app package, linked app type and end time are copied
 * under matching names. equals and hashCode cover all eight fields, so two entries built from
 * identical source data compare equal and hash alike in hash-based collections.
 */
package com.evmerel.account.feature.home.bean;

import java.util.Objects;

public class EventsDetailsListItemBean {
    private String mEventsDetailsListItemTitle;
    private String mEventsDetailsListItemH5LinkUrl;
    private String mEventsDetailsListItemDpLinkUrl;
    private String mEventsDetailsListItemPicUrl;
    private String mEventsEndTime;
    private String mLinkAppPkg;
    private int mSubType;
    private int mLinkAppType;

    /**
     * The source bean must not be null, since its fields are read directly. Its string fields are
     * copied as references and may themselves be null.
     */
    public EventsDetailsListItemBean(EventsDetailsItemDataRspBean.EventsDetailsItemBean eventsDetailsItemBean) {
        this.mEventsDetailsListItemTitle = eventsDetailsItemBean.mPortalName;
        this.mEventsDetailsListItemH5LinkUrl = eventsDetailsItemBean.mLinkUrl;
        this.mEventsDetailsListItemDpLinkUrl = eventsDetailsItemBean.mDeepLinkUrl;
        this.mEventsDetailsListItemPicUrl = eventsDetailsItemBean.mCoverUrl;
        this.mSubType = eventsDetailsItemBean.mSubType;
        this.mLinkAppPkg = eventsDetailsItemBean.mLinkAppPkg;
        this.mLinkAppType = eventsDetailsItemBean.mLinkAppType;
        this.mEventsEndTime = eventsDetailsItemBean.mEndTime;
    }

    public final String getDeepLinkUrl() {
        return this.mEventsDetailsListItemDpLinkUrl;
    }

    public final String getH5LinkUrl() {
        return this.mEventsDetailsListItemH5LinkUrl;
    }

    public final String getPicUrl() {
        return this.mEventsDetailsListItemPicUrl;
    }

    public final String getTitle() {
        return this.mEventsDetailsListItemTitle;
    }

    public final String getEndTime() {
        return mEventsEndTime;
    }

    /**
     * Equality needs the exact same runtime class and a match on all eight fields. Objects.equals
     * treats two null strings as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EventsDetailsListItemBean that = (EventsDetailsListItemBean) o;
        return this.mSubType == that.mSubType
                && this.mLinkAppType == that.mLinkAppType
                && Objects.equals(this.mEventsDetailsListItemTitle, that.mEventsDetailsListItemTitle)
                && Objects.equals(this.mEventsDetailsListItemH5LinkUrl, that.mEventsDetailsListItemH5LinkUrl)
                && Objects.equals(this.mEventsDetailsListItemDpLinkUrl, that.mEventsDetailsListItemDpLinkUrl)
                && Objects.equals(this.mEventsDetailsListItemPicUrl, that.mEventsDetailsListItemPicUrl)
                && Objects.equals(this.mEventsEndTime, that.mEventsEndTime)
                && Objects.equals(this.mLinkAppPkg, that.mLinkAppPkg);
    }

    public final String getLinkAppPkg() {
        return this.mLinkAppPkg;
    }

    public final int getLinkAppType() {
        return this.mLinkAppType;
    }

    public final int getSubType() {
        return this.mSubType;
    }

    /**
     * Hashes the same eight fields that equals compares, so equal entries always get equal hash
     * codes.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(mEventsDetailsListItemTitle, this.mEventsDetailsListItemH5LinkUrl, this.mEventsDetailsListItemDpLinkUrl,
                this.mEventsDetailsListItemPicUrl, this.mEventsEndTime, this.mLinkAppPkg, this.mSubType, this.mLinkAppType);
    }

    /**
     * Leaves every string field null and both ints at 0, so any two entries built this way are
     * equal.
     */
    public EventsDetailsListItemBean() {
    }
}
