/*
 * Represents one background-wall choice in a list, built from a decoration response entry or from
 * explicit values. It keeps a small url, a big url, name, value, SKU id and attribute JSON plus
 * current, no-case and chosen flags. Equality and hashing cover all nine fields, while getId uses
 * only the small url, name and SKU id. The type method returns the layout for the row.
 */
package com.evmerel.account.bean;

import java.io.Serializable;
import java.util.Objects;

public class BackgroundWallItem extends Visitable implements Serializable {

    private boolean mIsChoosen = false;
    private boolean mIsCurrent;
    private boolean mIsNoCase = false;
    /**
     * Small-image url, filled from the entry's small url and left null by the six-argument
     * constructor.
     */
    private String mBackgroundUrl;
    /**
     * Full-size url, filled from the entry's main url and left null by the eight-argument
     * constructor.
     */
    private String mBackgroundBigUrl;
    private String mBcWallName;
    private String mBcWallValue;
    private String mAttributeJson;
    private String mSkuId;

    /**
     * Maps mDecSmallUrl to the small url and mDecUrl to the big one, and turns the price into text
     * through String.valueOf. No-case and chosen stay false, and a null entry throws
     * NullPointerException.
     */
    public BackgroundWallItem(UserDecorationRspBean.UserDecorationItemRspBean userDecorationItemRspBean) {
        mBackgroundUrl = userDecorationItemRspBean.mDecSmallUrl;
        mBcWallName = userDecorationItemRspBean.mDecName;
        mBcWallValue = String.valueOf(userDecorationItemRspBean.mDecPrice);
        mIsCurrent = userDecorationItemRspBean.mIsCurrentUse;
        mSkuId = userDecorationItemRspBean.mSku;
        mAttributeJson = userDecorationItemRspBean.mDecAttributeJson;
        mBackgroundBigUrl = userDecorationItemRspBean.mDecUrl;
    }

    /**
     * Sets no small url or attribute JSON, so getId then hashes a null url, which Objects.hash
     * accepts.
     */
    public BackgroundWallItem(String bcWallName, String bcWallValue, boolean isNoCase, String skuId, boolean isCurrent, String backgroundBigUrl) {
        mBcWallName = bcWallName;
        mBcWallValue = bcWallValue;
        mIsNoCase = isNoCase;
        mSkuId = skuId;
        mIsCurrent = isCurrent;
        mBackgroundBigUrl = backgroundBigUrl;
    }

    public BackgroundWallItem(String backgroundUrl, String bcWallName, String bcWallValue, boolean isCurrent, String skuId, String attributeJson, boolean isNoCase, boolean isChoosen) {
        mBackgroundUrl = backgroundUrl;
        mBcWallName = bcWallName;
        mBcWallValue = bcWallValue;
        mIsCurrent = isCurrent;
        mSkuId = skuId;
        mAttributeJson = attributeJson;

        mIsNoCase = isNoCase;
        mIsChoosen = isChoosen;
    }

    /**
     * Counts the mutable flags and both urls, so setChoosen, setCurrent or setBackgroundBigUrl
     * change equality and hashCode. Do not change an item while it is a key in a hash set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || BackgroundWallItem.class != o.getClass()) {
            return false;
        }

        BackgroundWallItem that = (BackgroundWallItem) o;

        return mIsCurrent == that.mIsCurrent &&
               mIsNoCase == that.mIsNoCase &&
               mIsChoosen == that.mIsChoosen &&
               Objects.equals(mBackgroundUrl, that.mBackgroundUrl) &&
               Objects.equals(mBcWallName, that.mBcWallName) &&
               Objects.equals(mBcWallValue, that.mBcWallValue) &&
               Objects.equals(mSkuId, that.mSkuId) &&
               Objects.equals(mAttributeJson, that.mAttributeJson) &&
               Objects.equals(mBackgroundBigUrl, that.mBackgroundBigUrl);
    }

    public String getAttributeJson() {
        return mAttributeJson;
    }

    public String getBackgroundBigUrl() {
        return mBackgroundBigUrl;
    }

    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    public String getBcWallName() {
        return mBcWallName;
    }

    public String getBcWallValue() {
        return mBcWallValue;
    }

    /**
     * Leaves out the big url and the flags. For example, two items sharing small url, name and SKU
     * but with different big urls get the same id yet are not equal.
     */
    public long getId() {
        return Objects.hash(mBackgroundUrl, mBcWallName, mSkuId);
    }

    @Override
    public String getItemType() {
        return BackgroundWallItem.class.getSimpleName();
    }

    public String getSkuId() {
        return mSkuId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mBackgroundUrl, mBcWallName, mBcWallValue, mIsCurrent, mSkuId, mAttributeJson, mIsNoCase, mIsChoosen, mBackgroundBigUrl);
    }

    public boolean isChoosen() {
        return mIsChoosen;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public boolean isNoCase() {
        return mIsNoCase;
    }

    public void setAttributeJson(String attributeJson) {
        mAttributeJson = attributeJson;
    }

    public void setBackgroundBigUrl(String backgroundBigUrl) {
        mBackgroundBigUrl = backgroundBigUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        mBackgroundUrl = backgroundUrl;
    }

    public void setBcWallName(String bcWallName) {
        mBcWallName = bcWallName;
    }

    public void setBcWallValue(String bcWallValue) {
        mBcWallValue = bcWallValue;
    }

    public void setChoosen(boolean choosen) {
        mIsChoosen = choosen;
    }

    public void setCurrent(boolean current) {
        mIsCurrent = current;
    }

    public void setNoCase(boolean noCase) {
        mIsNoCase = noCase;
    }

    public void setSkuId(String skuId) {
        mSkuId = skuId;
    }

    @Override
    public int type() {
        // layout resource id of the list item
        return 2131493069;
    }
}
