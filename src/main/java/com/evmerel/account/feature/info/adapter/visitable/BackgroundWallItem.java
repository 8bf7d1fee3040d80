/*
 * Describes one background-wall entry for a list: a small picture URL, a separate large picture
 * URL, name, value text, SKU, attribute JSON and flags for current, no-case and chosen. It can be
 * built from plain values or from a UserDecorationItemRspBean, and type() gives the row's layout
 * resource. equals and hashCode cover all nine fields, while getId hashes only the small URL, name
 * and SKU.
 */
package com.evmerel.account.feature.info.adapter.visitable;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;

import java.io.Serializable;
import java.util.Objects;

import listitem.ListItem;

public class BackgroundWallItem extends ListItem implements Serializable {
    /**
     * Small picture URL; mBackgroundBigUrl holds the large one, and the bean constructor fills the
     * two from different bean fields.
     */
    private String mBackgroundUrl;
    private String mBcWallName;
    private String mBcWallValue;
    private String mSkuId;
    private String mAttributeJson;
    private boolean mIsCurrent;
    /**
     * Both flags start false; the bean constructor never sets them.
     */
    private boolean mIsNoCase = false;
    private boolean mIsChoosen = false;
    private String mBackgroundBigUrl;

    /**
     * Sets the large URL but leaves the small URL and attribute JSON null, so getId hashes a null
     * small URL.
     */
    public BackgroundWallItem(String mBcWallName, String mBcWallValue, boolean isNoCase,
                              String mSkuId, boolean mIsCurrent, String mBackgroundBigUrl) {
        this.mBcWallName = mBcWallName;
        this.mBcWallValue = mBcWallValue;
        this.mIsNoCase = isNoCase;
        this.mSkuId = mSkuId;
        this.mIsCurrent = mIsCurrent;
        this.mBackgroundBigUrl = mBackgroundBigUrl;
    }

    /**
     * Leaves the large URL null, so equals and hashCode compare it as null.
     */
    public BackgroundWallItem(String mBackgroundUrl, String mBcWallName, String mBcWallValue,
                              boolean mIsCurrent, String mSkuId, String mAttributeJson,
                              boolean mIsNoCase, boolean mIsChoosen) {
        this.mBackgroundUrl = mBackgroundUrl;
        this.mBcWallName = mBcWallName;
        this.mBcWallValue = mBcWallValue;
        this.mIsCurrent = mIsCurrent;
        this.mSkuId = mSkuId;
        this.mAttributeJson = mAttributeJson;
        this.mIsNoCase = mIsNoCase;
        this.mIsChoosen = mIsChoosen;
    }

    /**
     * The bean must be non-null; the small URL comes from getDecSmallUrl, the large one from
     * getDecUrl, and the price becomes text through String.valueOf.
     */
    public BackgroundWallItem(UserDecorationRspBean.UserDecorationItemRspBean bean) {
        this.mBackgroundUrl = bean.getDecSmallUrl();
        this.mBcWallName = bean.getDecName();
        this.mBcWallValue = String.valueOf(bean.getDecPrice());
        this.mIsCurrent = bean.isCurrentUse();
        this.mSkuId = bean.getSku();
        this.mAttributeJson = bean.getDecAttributeJson();
        this.mBackgroundBigUrl = bean.getDecUrl();
    }

    public String getSkuId() {
        return mSkuId;
    }

    public void setSkuId(String mSkuId) {
        this.mSkuId = mSkuId;
    }

    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    public void setBackgroundUrl(String mBackgroundUrl) {
        this.mBackgroundUrl = mBackgroundUrl;
    }

    public String getBcWallName() {
        return mBcWallName;
    }

    public void setBcWallName(String mBcWallName) {
        this.mBcWallName = mBcWallName;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public void setCurrent(boolean mIsCurrent) {
        this.mIsCurrent = mIsCurrent;
    }

    public String getBcWallValue() {
        return mBcWallValue;
    }

    public void setBcWallValue(String mBcWallValue) {
        this.mBcWallValue = mBcWallValue;
    }

    public String getAttributeJson() {
        return mAttributeJson;
    }

    public void setAttributeJson(String mAttributeJson) {
        this.mAttributeJson = mAttributeJson;
    }

    public boolean isNoCase() {
        return mIsNoCase;
    }

    public void setNoCase(boolean mIsNoCase) {
        this.mIsNoCase = mIsNoCase;
    }

    public boolean isChoosen() {
        return mIsChoosen;
    }

    public void setChoosen(boolean mIsChoosen) {
        this.mIsChoosen = mIsChoosen;
    }

    public String getBackgroundBigUrl() {
        return mBackgroundBigUrl;
    }

    public void setBackgroundBigUrl(String mBackgroundBigUrl) {
        this.mBackgroundBigUrl = mBackgroundBigUrl;
    }

    @Override
    public int type() {
        return R.layout.background_wall_item_layout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BackgroundWallItem that = (BackgroundWallItem) o;
        // All nine fields must match, so items that differ only in chosen state or large URL are
        // unequal.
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

    public long getId() {
        // The int hash of small URL, name and SKU widened to long; the large URL, value, JSON and
        // flags leave it unchanged, and distinct items can still collide.
        return Objects.hash(mBackgroundUrl, mBcWallName, mSkuId);
    }

    @Override
    public int hashCode() {
        // Covers the same fields equals compares.
        return Objects.hash(mBackgroundUrl, mBcWallName, mBcWallValue, mIsCurrent, mSkuId, mAttributeJson,
                mIsNoCase, mIsChoosen, mBackgroundBigUrl);
    }

    @Override
    public String getItemType() {
        // Runtime class name, so a subclass reports its own.
        return this.getClass().getSimpleName();
    }
}
