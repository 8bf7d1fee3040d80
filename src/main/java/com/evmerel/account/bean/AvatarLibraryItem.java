/*
 * Represents one avatar from a library list, filled from a decoration response entry through its
 * getters. Besides display data (url, big url, name, value, SKU id, attribute JSON, type number)
 * it holds current, no-case and chosen flags. Equality and hashing use every field but the big
 * url, while getId hashes only url, name and SKU id. The type method returns the layout for the
 * row.
 */
package com.evmerel.account.bean;

import java.util.Objects;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;

public class AvatarLibraryItem extends Visitable {

    private boolean mIsChoosen = false;
    private boolean mIsCurrent;
    private boolean mIsNoCase = false;
    private String mAvatarName;
    private String mAvatarUrl;
    private String mAvatarValue;
    private String mAttributeJson;
    private String mBigUrl;
    private String mSkuId;
    /**
     * Copied from the entry's decoration type and counted in equals and hashCode, unlike mBigUrl.
     */
    private int mType;

    /**
     * The only constructor; no-case and chosen start false and change only through their setters.
     * A null entry throws NullPointerException.
     */
    public AvatarLibraryItem(UserDecorationRspBean.UserDecorationItemRspBean userDecorationItemRspBean) {
        mAvatarUrl = userDecorationItemRspBean.getDecUrl();
        mAvatarName = userDecorationItemRspBean.getDecName();
        mAvatarValue = String.valueOf(userDecorationItemRspBean.getDecPrice());
        mIsCurrent = userDecorationItemRspBean.isCurrentUse();
        mSkuId = userDecorationItemRspBean.getSku();
        mAttributeJson = userDecorationItemRspBean.getDecAttributeJson();
        mType = userDecorationItemRspBean.getDecType();
        mBigUrl = userDecorationItemRspBean.getBigUrl();
    }

    /**
     * Skips mBigUrl, so two items differing only in big url are equal. The chosen and current
     * flags do count, so flipping them changes equality and hashCode, and lookup fails if the item
     * is a hash key at the time.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || AvatarLibraryItem.class != o.getClass()) {
            return false;
        }

        AvatarLibraryItem that = (AvatarLibraryItem) o;

        return mIsCurrent == that.mIsCurrent &&
               mIsNoCase == that.mIsNoCase &&
               mIsChoosen == that.mIsChoosen &&
               mType == that.mType &&
               Objects.equals(mAvatarUrl, that.mAvatarUrl) &&
               Objects.equals(mAvatarName, that.mAvatarName) &&
               Objects.equals(mAvatarValue, that.mAvatarValue) &&
               Objects.equals(mSkuId, that.mSkuId) &&
               Objects.equals(mAttributeJson, that.mAttributeJson);
    }

    public String getAttributeJson() {
        return mAttributeJson;
    }

    public String getAvatarName() {
        return mAvatarName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getAvatarValue() {
        return mAvatarValue;
    }

    public String getBigUrl() {
        return mBigUrl;
    }

    /**
     * Ignores flags, type, value and big url. For example, two items with the same url, name and
     * SKU but types 1 and 2 share an id while equals returns false.
     */
    public long getId() {
        return Objects.hash(mAvatarUrl, mAvatarName, mSkuId);
    }

    @Override
    public String getItemType() {
        return AvatarLibraryItem.class.getSimpleName();
    }

    public String getSkuId() {
        return mSkuId;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAvatarUrl, mAvatarName, mAvatarValue, mIsCurrent, mSkuId, mAttributeJson, mIsNoCase, mIsChoosen, mType);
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

    public void setAvatarName(String avatarName) {
        mAvatarName = avatarName;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public void setAvatarValue(String avatarValue) {
        mAvatarValue = avatarValue;
    }

    public void setBigUrl(String bigUrl) {
        mBigUrl = bigUrl;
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

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int type() {
        // layout resource id of the list item
        return 2131493067;
    }
}
