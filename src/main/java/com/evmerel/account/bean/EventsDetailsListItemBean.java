/*
 * Holds a display copy of one event entry: title, H5 link, deep link, cover picture, end time,
 * linked app package, sub type and linked app type. The copying constructor takes these eight
 * values from an EventsDetailsItemDataRspBean entry. It leaves behind the description, avatar,
 * activity type and sort number, so list items cannot be re-sorted by sort number. Equality and
 * hash cover exactly the eight held fields, so items built from entries that differ only in
 * dropped fields compare equal.
 */
package com.evmerel.account.bean;

import java.util.Objects;

/***
 * 活动列表条目实体类
 */
public class EventsDetailsListItemBean {
    private String mEventsDetailsListItemTitle; //活动条目的标题
    private String mEventsDetailsListItemH5LinkUrl; //活动的H5链接地址
    private String mEventsDetailsListItemDpLinkUrl; //活动的深度链接地址
    private String mEventsDetailsListItemPicUrl; //活动条目的图片地址
    private String mEventsEndTime; //结束时间
    private String mLinkAppPkg; //链接联动应用的包名
    private int mSubType; //活动子类型
    private int mLinkAppType; //链接联动应用类型

    /**
     * 使用活动数据实体装配的构造函数
     *
     * @param eventsDetailsItemBean 活动数据实体
     */
    public EventsDetailsListItemBean(EventsDetailsItemDataRspBean.EventsDetailsItemBean eventsDetailsItemBean) {
        // The field names differ from the source: portalName becomes the title, linkUrl the H5
        // link, deepLinkUrl the deep link and coverUrl the picture URL. A null source entry throws
        // NullPointerException at the first getter call.
        mEventsDetailsListItemTitle = eventsDetailsItemBean.getPortalName();
        mEventsDetailsListItemH5LinkUrl = eventsDetailsItemBean.getLinkUrl();
        mEventsDetailsListItemDpLinkUrl = eventsDetailsItemBean.getDeepLinkUrl();
        mEventsDetailsListItemPicUrl = eventsDetailsItemBean.getCoverUrl();
        mSubType = eventsDetailsItemBean.getSubType();
        mLinkAppPkg = eventsDetailsItemBean.getLinkAppPkg();
        mLinkAppType = eventsDetailsItemBean.getLinkAppType();
        mEventsEndTime = eventsDetailsItemBean.getEndTime();
    }

    /**
     * Leaves the strings null and the type codes 0, to be filled through setters.
     */
    public EventsDetailsListItemBean() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain one.
        if (obj == null || obj.getClass() != EventsDetailsListItemBean.class) {
            return false;
        }
        EventsDetailsListItemBean compareEventsDetailsListItemBean = (EventsDetailsListItemBean) obj;
        // The two int type codes are compared first, then the six strings with Objects.equals, so
        // a null field matches another null.
        return mSubType == compareEventsDetailsListItemBean.mSubType
                && mLinkAppType == compareEventsDetailsListItemBean.mLinkAppType
                && Objects.equals(mEventsDetailsListItemTitle, compareEventsDetailsListItemBean.mEventsDetailsListItemTitle)
                && Objects.equals(mEventsDetailsListItemH5LinkUrl, compareEventsDetailsListItemBean.mEventsDetailsListItemH5LinkUrl)
                && Objects.equals(mEventsDetailsListItemDpLinkUrl, compareEventsDetailsListItemBean.mEventsDetailsListItemDpLinkUrl)
                && Objects.equals(mEventsDetailsListItemPicUrl, compareEventsDetailsListItemBean.mEventsDetailsListItemPicUrl)
                && Objects.equals(mEventsEndTime, compareEventsDetailsListItemBean.mEventsEndTime)
                && Objects.equals(mLinkAppPkg, compareEventsDetailsListItemBean.mLinkAppPkg);
    }

    public String getEventsDetailsListItemDpLinkUrl() {
        return mEventsDetailsListItemDpLinkUrl;
    }

    public String getEventsDetailsListItemH5LinkUrl() {
        return mEventsDetailsListItemH5LinkUrl;
    }

    public String getEventsDetailsListItemPicUrl() {
        return mEventsDetailsListItemPicUrl;
    }

    public String getEventsDetailsListItemTitle() {
        return mEventsDetailsListItemTitle;
    }

    public String getEventsEndTime() {
        return mEventsEndTime;
    }

    public String getLinkAppPkg() {
        return mLinkAppPkg;
    }

    public int getLinkAppType() {
        return mLinkAppType;
    }

    public int getSubType() {
        return mSubType;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal items always hash alike.
        return Objects.hash(mEventsDetailsListItemTitle, mEventsDetailsListItemH5LinkUrl,
                mEventsDetailsListItemDpLinkUrl, mEventsDetailsListItemPicUrl,
                mEventsEndTime, mLinkAppPkg, mSubType, mLinkAppType);
    }

    public void setEventsDetailsListItemDpLinkUrl(String eventsDetailsListItemDpLinkUrl) {
        mEventsDetailsListItemDpLinkUrl = eventsDetailsListItemDpLinkUrl;
    }

    public void setEventsDetailsListItemH5LinkUrl(String eventsDetailsListItemH5LinkUrl) {
        mEventsDetailsListItemH5LinkUrl = eventsDetailsListItemH5LinkUrl;
    }

    public void setEventsDetailsListItemPicUrl(String eventsDetailsListItemPicUrl) {
        mEventsDetailsListItemPicUrl = eventsDetailsListItemPicUrl;
    }

    public void setEventsDetailsListItemTitle(String eventsDetailsListItemTitle) {
        mEventsDetailsListItemTitle = eventsDetailsListItemTitle;
    }

    public void setEventsEndTime(String eventsEndTime) {
        mEventsEndTime = eventsEndTime;
    }

    public void setLinkAppPkg(String linkAppPkg) {
        mLinkAppPkg = linkAppPkg;
    }

    public void setLinkAppType(int linkAppType) {
        this.mLinkAppType = linkAppType;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }
}
