/*
 * Holds one banner's cover, portal name, link, deep link, package and sub type, with value
 * equality over all six fields. equals and hashCode use the same fields, so equal banners hash
 * alike and act as one key in a HashSet or HashMap.
 */
package com.evmerel.account.feature.home.bean;

import java.util.Objects;

/**
 * @Description Banner 实体类
 */
public class BannerDataBean {
    private String mCoverUrl;
    private String mDeepLinkUrl;
    private String mLinkUrl;
    private String mPkgName;
    private String mPortalName;
    private int mSubType;

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        // getClass comparison means a subclass instance never equals a BannerDataBean.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BannerDataBean bannerDataBean = (BannerDataBean) obj;
        // Objects.equals treats two null strings as equal, so two banners with every field unset
        // compare equal.
        if (this.mSubType != bannerDataBean.mSubType || !Objects.equals(this.mPortalName, bannerDataBean.mPortalName) || !Objects.equals(this.mLinkUrl, bannerDataBean.mLinkUrl) || !Objects.equals(this.mCoverUrl, bannerDataBean.mCoverUrl) || !Objects.equals(this.mPkgName, bannerDataBean.mPkgName) || !Objects.equals(this.mDeepLinkUrl, bannerDataBean.mDeepLinkUrl)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.mPortalName, this.mLinkUrl, this.mCoverUrl, Integer.valueOf(this.mSubType), this.mPkgName, this.mDeepLinkUrl);
    }
}
