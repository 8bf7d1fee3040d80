/*
 * Holds the display fields of one banner, copied from a ConfigItemDataRspBean.ConfigItemBean when
 * built and readable or replaceable through getters and setters afterward. Equality and hashing
 * both cover all six fields, so two banners built from items with the same values compare equal.
 */
package com.evmerel.account.bean;

import java.util.Objects;

/**
 * Banner View Data
 */
public class BannerDataBean {
    private String mPortalName;
    private String mLinkUrl;
    private String mCoverUrl;
    private int mSubType;
    private String mPkgName;
    private String mDeepLinkUrl;

    /**
     * The item must be non-null, since each field is read from it straight away; its link app
     * package value is stored as mPkgName.
     */
    public BannerDataBean(ConfigItemDataRspBean.ConfigItemBean bean) {
        mLinkUrl = bean.getLinkUrl();
        mCoverUrl = bean.getCoverUrl();
        mSubType =  bean.getSubType();
        mPkgName = bean.getLinkAppPkg();
        mPortalName = bean.getPortalName();
        mDeepLinkUrl = bean.getDeepLinkUrl();
    }

    /**
     * Uses an exact class match rather than instanceof, so an instance of a subclass never equals
     * a BannerDataBean; null-safe Objects.equals lets any string field be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BannerDataBean.class != o.getClass()) {
            return false;
        }

        BannerDataBean that = (BannerDataBean) o;
        return mSubType == that.mSubType
                && Objects.equals(mPortalName, that.mPortalName)
                && Objects.equals(mLinkUrl, that.mLinkUrl)
                && Objects.equals(mCoverUrl, that.mCoverUrl)
                && Objects.equals(mPkgName, that.mPkgName)
                && Objects.equals(mDeepLinkUrl, that.mDeepLinkUrl);
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getDeepLinkUrl() {
        return mDeepLinkUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getPortalName() {
        return mPortalName;
    }

    public int getSubType() {
        return mSubType;
    }

    /**
     * Hashes the same six fields that equals compares; changing one through a setter while the
     * bean sits in a hash-based collection leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mPortalName, mLinkUrl, mCoverUrl, mSubType, mPkgName, mDeepLinkUrl);
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        mDeepLinkUrl = deepLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setPortalName(String portalName) {
        mPortalName = portalName;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }
}
