/*
 * Describes one function-list entry, created either from a title, link type and drawable id given
 * in code, or from a server ConfigItemBean, and then adjusted through setters. equals and hashCode
 * both cover all ten fields, so two entries holding the same values compare equal and hash alike.
 * A change to any field, including the red-dot flag, makes an entry differ.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class AccountMainFuncItemBean {
    private int mSubType;
    private boolean mShowReaDot; // 是否显示小红点
    private String mFuncItemImgUrl; // 功能项的图标地址
    private String mFuncItemTitle;// 功能项的标题
    private String mFuncItemLabel;// 功能项的文案描述
    private int mLinkAppType; // 跳转链接的类型
    private String mLinkUrl;  // 跳转url
    private String mLinkAppPkg;
    private String mDeepLinkUrl; // 深度链接
    private int mDrawableIcon;

    /**
     * For a local entry, the image URL, label, links and package stay null, mSubType is 0 and the
     * red dot starts off.
     */
    public AccountMainFuncItemBean(int linkAppType, String funcItemTitle, int drawableIcon) {
        mLinkAppType = linkAppType;
        mFuncItemTitle = funcItemTitle;
        mDrawableIcon = drawableIcon;
    }

    /**
     * configBean is dereferenced at once, so it must not be null. mDrawableIcon stays 0 and
     * mShowReaDot stays false, because the config supplies neither.
     */
    public AccountMainFuncItemBean(ConfigItemDataRspBean.ConfigItemBean configBean) {
        mFuncItemImgUrl = configBean.getCoverUrl();
        mFuncItemTitle = configBean.getPortalName();
        mFuncItemLabel = configBean.getPortalDesc();
        mLinkAppType = configBean.getLinkAppType();
        mLinkUrl = configBean.getLinkUrl();
        mLinkAppPkg = configBean.getLinkAppPkg();
        mSubType = configBean.getSubType();
        mDeepLinkUrl = configBean.getDeepLinkUrl();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes with getClass, so a subclass instance never equals an instance of
        // this class, even with identical fields.
        if (o == null || AccountMainFuncItemBean.class != o.getClass()) {
            return false;
        }

        AccountMainFuncItemBean mainFuncItemBean = (AccountMainFuncItemBean) o;
        // The four primitive fields are checked first. The string fields then go through
        // Objects.equals, which counts two nulls as equal and a null against a non-null as
        // different.
        if (mLinkAppType != mainFuncItemBean.mLinkAppType || mSubType != mainFuncItemBean.mSubType || mDrawableIcon != mainFuncItemBean.mDrawableIcon || mShowReaDot != mainFuncItemBean.mShowReaDot) {
            return false;
        }
        if (!Objects.equals(mFuncItemImgUrl, mainFuncItemBean.mFuncItemImgUrl)) {
            return false;
        }
        if (!Objects.equals(mFuncItemTitle, mainFuncItemBean.mFuncItemTitle)) {
            return false;
        }
        if (!Objects.equals(mFuncItemLabel, mainFuncItemBean.mFuncItemLabel)) {
            return false;
        }
        if (!Objects.equals(mLinkUrl, mainFuncItemBean.mLinkUrl)) {
            return false;
        }
        if (!Objects.equals(mLinkAppPkg, mainFuncItemBean.mLinkAppPkg)) {
            return false;
        }
        return Objects.equals(mDeepLinkUrl, mainFuncItemBean.mDeepLinkUrl);
    }


    public String getDeepLinkUrl() {
        return mDeepLinkUrl;
    }

    public int getDrawableIcon() {
        return mDrawableIcon;
    }

    public String getFuncItemImgUrl() {
        return mFuncItemImgUrl;
    }

    public String getFuncItemLabel() {
        return mFuncItemLabel;
    }

    public String getFuncItemTitle() {
        return mFuncItemTitle;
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

    public int getSubType() {
        return mSubType;
    }

    /**
     * Hashes the same ten fields that equals compares, which keeps equal entries hashing alike, so
     * a field added to one method must be added to the other. Every field has a setter, so
     * changing an entry held in a hash-based set or map changes its hash and the collection can no
     * longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mFuncItemImgUrl, mFuncItemTitle, mFuncItemLabel, mLinkAppType, mLinkUrl, mSubType, mLinkAppPkg, mDeepLinkUrl,
                mDrawableIcon, mShowReaDot);
    }

    public boolean isShowReaDot() {
        return mShowReaDot;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        mDeepLinkUrl = deepLinkUrl;
    }

    public void setDrawableIcon(int drawableIcon) {
        mDrawableIcon = drawableIcon;
    }

    public void setFuncItemImgUrl(String funcItemImgUrl) {
        mFuncItemImgUrl = funcItemImgUrl;
    }

    public void setFuncItemLabel(String funcItemLabel) {
        mFuncItemLabel = funcItemLabel;
    }

    public void setFuncItemTitle(String funcItemTitle) {
        mFuncItemTitle = funcItemTitle;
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

    public void setShowReaDot(boolean showReaDot) {
        mShowReaDot = showReaDot;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }


}
