/*
 * Represents one avatar-case choice in a list, built either from a decoration response entry or
 * from explicit values. It stores display data (url, name, value, SKU id, attribute JSON) plus
 * three flags: current, no-case and chosen. Equality and hashing cover all eight fields, while
 * getId hashes only url, name and SKU id. The type method returns the layout used to draw the row.
 */
package com.evmerel.account.bean;

import java.io.Serializable;
import java.util.Objects;

public class AvatarCaseItem extends Visitable implements Serializable {

    /**
     * Only the eight-argument constructor and setChoosen set this; the other constructors leave it
     * false.
     */
    private boolean mIsChoosen = false;
    private boolean mIsCurrent;
    private boolean mIsNoCase = false;
    private String mAvatarCaseName;
    private String mAvatarCaseUrl;
    private String mAvatarCaseValue;
    private String mAttributeJson;
    private String mSkuId;

    /**
     * Reads the response fields directly and turns the price into text through String.valueOf.
     * No-case and chosen stay false, and a null entry throws NullPointerException.
     */
    public AvatarCaseItem(UserDecorationRspBean.UserDecorationItemRspBean userDecorationItemRspBean) {
        mAvatarCaseUrl = userDecorationItemRspBean.mDecUrl;
        mAvatarCaseName = userDecorationItemRspBean.mDecName;
        mAvatarCaseValue = String.valueOf(userDecorationItemRspBean.mDecPrice);
        mIsCurrent = userDecorationItemRspBean.mIsCurrentUse;
        mSkuId = userDecorationItemRspBean.mSku;
        mAttributeJson = userDecorationItemRspBean.mDecAttributeJson;
    }

    /**
     * Leaves url and attribute JSON null, and chosen false.
     */
    public AvatarCaseItem(String avatarCaseName, String avatarCaseValue, boolean isNoCase, String skuId, boolean isCurrent) {
        mAvatarCaseName = avatarCaseName;
        mAvatarCaseValue = avatarCaseValue;
        mIsNoCase = isNoCase;
        mSkuId = skuId;
        mIsCurrent = isCurrent;
    }

    public AvatarCaseItem(String avatarCaseUrl, String avatarCaseName, String avatarCaseValue, boolean isCurrent, String skuId, String attributeJson, boolean isNoCase, boolean isChoosen) {
        mAvatarCaseUrl = avatarCaseUrl;
        mAvatarCaseName = avatarCaseName;
        mAvatarCaseValue = avatarCaseValue;
        mIsCurrent = isCurrent;
        mSkuId = skuId;
        mAttributeJson = attributeJson;

        mIsNoCase = isNoCase;
        mIsChoosen = isChoosen;
    }

    /**
     * Includes the mutable flags, so calling setChoosen or setCurrent changes both equality and
     * hashCode. An item must not be changed while it is a key in a hash map or set, or it can no
     * longer be found there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || AvatarCaseItem.class != o.getClass()) {
            return false;
        }

        AvatarCaseItem that = (AvatarCaseItem) o;

        return mIsCurrent == that.mIsCurrent &&
               mIsNoCase == that.mIsNoCase &&
               mIsChoosen == that.mIsChoosen &&
               Objects.equals(mAvatarCaseUrl, that.mAvatarCaseUrl) &&
               Objects.equals(mAvatarCaseName, that.mAvatarCaseName) &&
               Objects.equals(mAvatarCaseValue, that.mAvatarCaseValue) &&
               Objects.equals(mSkuId, that.mSkuId) &&
               Objects.equals(mAttributeJson, that.mAttributeJson);
    }

    public String getAttributeJson() {
        return mAttributeJson;
    }

    public String getAvatarCaseName() {
        return mAvatarCaseName;
    }

    public String getAvatarCaseUrl() {
        return mAvatarCaseUrl;
    }

    public String getAvatarCaseValue() {
        return mAvatarCaseValue;
    }

    /**
     * Widens an int hash to long and ignores the flags, value and attribute JSON. For example, an
     * item before and after setChoosen(true) keeps the same id, though equals between the two
     * states returns false.
     */
    public long getId() {
        return Objects.hash(mAvatarCaseUrl, mAvatarCaseName, mSkuId);
    }

    @Override
    public String getItemType() {
        return AvatarCaseItem.class.getSimpleName();
    }

    public String getSkuId() {
        return mSkuId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAvatarCaseUrl, mAvatarCaseName, mAvatarCaseValue, mIsCurrent, mSkuId, mAttributeJson, mIsNoCase, mIsChoosen);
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

    public void setAvatarCaseName(String avatarCaseName) {
        mAvatarCaseName = avatarCaseName;
    }

    public void setAvatarCaseUrl(String avatarCaseUrl) {
        mAvatarCaseUrl = avatarCaseUrl;
    }

    public void setAvatarCaseValue(String avatarCaseValue) {
        mAvatarCaseValue = avatarCaseValue;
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
        return 2131493065;
    }
}
