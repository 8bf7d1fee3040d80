/*
 * Personal-info row for a list of Visitable items. It holds an id, title, label, arrow flag and a
 * pending-review signature text, and derives its type key from the id. equals, hashCode and
 * toString all cover the same five fields, so two items with identical content compare equal. Its
 * view type is taken from Visitable unchanged.
 */
package com.evmerel.account.bean;

import java.util.Objects;

/**
 * MORE页面个人信息的item
 */
public class MorePersonalInfoItem extends Visitable {

    public static final int MORE_PERSONAL_INFO_TYPE_SIGNATURE = 0x01;

    public static final int MORE_PERSONAL_INFO_TYPE_REG_COUNTRY = 2;
    private int mItemId;
    private String mTitle;
    private String mLabel;
    /**
     * Starts true. The no-arg constructor keeps that default, while the four-argument constructor
     * always overwrites it.
     */
    private boolean mShowArrow = true;
    // 签名审核中
    private String mAuditSignature;


    public MorePersonalInfoItem(int itemId, String title, String label, boolean showArrow) {
        this.mItemId = itemId;
        this.mTitle = title;
        this.mLabel = label;
        this.mShowArrow = showArrow;
    }

    public MorePersonalInfoItem() {
        super();
    }

    public String getAuditSignature() {
        return mAuditSignature;
    }

    public int getItemId() {
        return mItemId;
    }

    @Override
    public String getItemType() {
        // No separator between name and id: id 2 gives "MorePersonalInfoItem2", unlike the
        // underscore form built by MoreFingerUpdateItem and MoreSecuritySettingItem.
        return MorePersonalInfoItem.class.getSimpleName() + mItemId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal items always have equal
        // hashes.
        return Objects.hash(mItemId, mTitle, mLabel, mShowArrow, mAuditSignature);
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public void setAuditSignature(String auditSignature) {
        this.mAuditSignature = auditSignature;
    }

    public void setItemId(int itemId) {
        this.mItemId = itemId;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public void setShowArrow(boolean showArrow) {
        this.mShowArrow = showArrow;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String toString() {
        return "MorePersonalInfoItem{"
                + "mItemId=" + mItemId
                + ", mTitle='" + mTitle + '\''
                + ", mLabel='" + mLabel + '\''
                + ", mShowArrow=" + mShowArrow
                + ", mAuditSignature='" + mAuditSignature + '\''
                + '}';
    }

    @Override
    public int type() {
        // Returns Visitable's value as is; no layout of its own is chosen here.
        return super.type();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class rather than instanceof, so subclasses never compare equal to
        // this type.
        if (o == null || MorePersonalInfoItem.class != o.getClass()) {
            return false;
        }

        MorePersonalInfoItem morePersonalInfoItem = (MorePersonalInfoItem) o;
        return mItemId == morePersonalInfoItem.mItemId
                && mShowArrow == morePersonalInfoItem.mShowArrow
                && Objects.equals(mTitle, morePersonalInfoItem.mTitle)
                && Objects.equals(mLabel, morePersonalInfoItem.mLabel)
                && Objects.equals(mAuditSignature, morePersonalInfoItem.mAuditSignature);
    }
}
