/*
 * Describes one avatar-case entry for a list: a picture URL, name, value text, SKU, attribute JSON
 * and flags for current, no-case and chosen. It can be built from plain values or from a
 * UserDecorationItemRspBean, and type() names the layout resource for its row. equals and hashCode
 * cover all eight fields, while getId hashes only URL, name and SKU, so the id stays the same when
 * flags, value or JSON change.
 */
package com.evmerel.account.feature.info.adapter.visitable;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;

import java.io.Serializable;
import java.util.Objects;

import listitem.ListItem;

public class AvatarCaseItem extends ListItem implements Serializable {
    private String mAvatarCaseUrl;
    private String mAvatarCaseName;
    private String mAvatarCaseValue;
    private boolean mIsCurrent;
    private String mSkuId;
    private String mAttributeJson;
    /**
     * Both flags start false, and only the constructors that take them or the setters change them.
     */
    private boolean mIsNoCase = false;
    private boolean mIsChoosen = false;

    /**
     * Leaves the picture URL and attribute JSON null, so getId hashes a null URL.
     */
    public AvatarCaseItem(String avatarCaseName, String avatarCaseValue, boolean isNoCase, String mSkuId, boolean isCurrent) {
        this.mAvatarCaseName = avatarCaseName;
        this.mAvatarCaseValue = avatarCaseValue;
        this.mIsNoCase = isNoCase;
        this.mSkuId = mSkuId;
        this.mIsCurrent = isCurrent;
    }

    public AvatarCaseItem(String avatarCaseUrl, String avatarCaseName, String avatarCaseValue, boolean isCurrent, String mSkuId, String mAttributeJson, boolean mIsNoCase, boolean mIsChoosen) {
        this.mAvatarCaseUrl = avatarCaseUrl;
        this.mAvatarCaseName = avatarCaseName;
        this.mAvatarCaseValue = avatarCaseValue;
        this.mIsCurrent = isCurrent;
        this.mSkuId = mSkuId;
        this.mAttributeJson = mAttributeJson;
        this.mIsNoCase = mIsNoCase;
        this.mIsChoosen = mIsChoosen;
    }

    /**
     * The bean must be non-null; its price is stored as text through String.valueOf, and the
     * no-case and chosen flags keep their false defaults.
     */
    public AvatarCaseItem(UserDecorationRspBean.UserDecorationItemRspBean bean) {
        this.mAvatarCaseUrl = bean.getDecUrl();
        this.mAvatarCaseName = bean.getDecName();
        this.mAvatarCaseValue = String.valueOf(bean.getDecPrice());
        this.mIsCurrent = bean.isCurrentUse();
        this.mSkuId = bean.getSku();
        this.mAttributeJson = bean.getDecAttributeJson();
    }

    public String getSkuId() {
        return mSkuId;
    }

    public void setSkuId(String mSkuId) {
        this.mSkuId = mSkuId;
    }

    public String getAvatarCaseUrl() {
        return mAvatarCaseUrl;
    }

    public void setAvatarCaseUrl(String mAvatarCaseUrl) {
        this.mAvatarCaseUrl = mAvatarCaseUrl;
    }

    public String getAvatarCaseName() {
        return mAvatarCaseName;
    }

    public void setAvatarCaseName(String mAvatarCaseName) {
        this.mAvatarCaseName = mAvatarCaseName;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public void setCurrent(boolean current) {
        mIsCurrent = current;
    }

    public String getAvatarCaseValue() {
        return mAvatarCaseValue;
    }

    public void setAvatarCaseValue(String mAvatarCaseValue) {
        this.mAvatarCaseValue = mAvatarCaseValue;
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

    @Override
    public int type() {
        return R.layout.avatar_case_item_layout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AvatarCaseItem that = (AvatarCaseItem) o;
        // Any field difference, including the chosen flag, makes two items unequal, so toggling a
        // flag changes equality with a stored copy.
        return mIsCurrent == that.mIsCurrent &&
                mIsNoCase == that.mIsNoCase &&
                mIsChoosen == that.mIsChoosen &&
                Objects.equals(mAvatarCaseUrl, that.mAvatarCaseUrl) &&
                Objects.equals(mAvatarCaseName, that.mAvatarCaseName) &&
                Objects.equals(mAvatarCaseValue, that.mAvatarCaseValue) &&
                Objects.equals(mSkuId, that.mSkuId) &&
                Objects.equals(mAttributeJson, that.mAttributeJson);
    }

    /**
     * The int hash of URL, name and SKU widened to long; items that differ only in value, JSON or
     * flags share an id, and unrelated items can collide because the hash is not unique.
     */
    public long getId() {
        return Objects.hash(mAvatarCaseUrl, mAvatarCaseName, mSkuId);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal items always have equal hashes.
        return Objects.hash(mAvatarCaseUrl, mAvatarCaseName, mAvatarCaseValue, mIsCurrent, mSkuId, mAttributeJson, mIsNoCase, mIsChoosen);
    }

    @Override
    public String getItemType() {
        return this.getClass().getSimpleName();
    }
}
