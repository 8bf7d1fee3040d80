/*
 * Describes one item on the account center home page (icon, image, title, label, link targets, red
 * dot, sub type) and defines value equality over all ten fields. equals and hashCode read the same
 * set of fields, so two items with equal contents act as one key in a HashSet or HashMap.
 */
package com.evmerel.account.feature.home.bean;

import java.util.Objects;

/**
 * @Description 账号中心主页单个 item 实体类
 */
public class AccountMainFuncItemBean {
    private int mDrawableIcon;
    private String mFuncItemImgUrl;
    private String mFuncItemLabel;
    private String mFuncItemTitle;
    private String mLinkAppPkg;
    private int mLinkAppType;
    private String mLinkUrl;
    private boolean mShowReaDot;
    private int mSubType;

    private String mDeepLinkUrl;

    @Override
    public final boolean equals(Object obj) {
        // Class equality is checked with getClass rather than instanceof, so an instance of a
        // subclass never equals a base instance.
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AccountMainFuncItemBean accountMainFuncItemBean = (AccountMainFuncItemBean) obj;
        // Primitive fields are compared first, then strings through Objects.equals, which treats
        // two nulls as equal; any single mismatch sets the result to false.
        if (this.mLinkAppType != accountMainFuncItemBean.mLinkAppType || this.mSubType != accountMainFuncItemBean.mSubType || this.mDrawableIcon != accountMainFuncItemBean.mDrawableIcon || this.mShowReaDot != accountMainFuncItemBean.mShowReaDot || !Objects.equals(this.mFuncItemImgUrl, accountMainFuncItemBean.mFuncItemImgUrl) || !Objects.equals(this.mFuncItemTitle, accountMainFuncItemBean.mFuncItemTitle) || !Objects.equals(this.mFuncItemLabel, accountMainFuncItemBean.mFuncItemLabel) || !Objects.equals(this.mLinkUrl, accountMainFuncItemBean.mLinkUrl) || !Objects.equals(this.mLinkAppPkg, accountMainFuncItemBean.mLinkAppPkg) || !Objects.equals(this.mDeepLinkUrl, accountMainFuncItemBean.mDeepLinkUrl)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Primitives are boxed for Objects.hash; the field order differs from equals, which
        // changes only the hash value, not its agreement with equals.
        return Objects.hash(this.mFuncItemImgUrl, this.mFuncItemTitle, this.mFuncItemLabel, Integer.valueOf(this.mLinkAppType), this.mLinkUrl, Integer.valueOf(this.mSubType), this.mLinkAppPkg, this.mDeepLinkUrl, Integer.valueOf(this.mDrawableIcon), Boolean.valueOf(this.mShowReaDot));
    }
}
