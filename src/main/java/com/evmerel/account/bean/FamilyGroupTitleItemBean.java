/*
 * A section title row with a numeric id, title text, an icon flag and an account role. The item
 * type key is built from the id alone, while equality checks all four fields.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class FamilyGroupTitleItemBean extends Visitable {
    private int mItemId;
    private String mTitle;
    private boolean mShowIcon;
    private int mAccountRole;

    public FamilyGroupTitleItemBean(int itemId, String title, boolean showIcon, int accountRole) {
        mItemId = itemId;
        mTitle = title;
        mShowIcon = showIcon;
        // Stored as given. No role mapping happens here.
        mAccountRole = accountRole;
    }

    public int getAccountRole() {
        return mAccountRole;
    }

    public int getItemId() {
        return mItemId;
    }

    @Override
    public String getItemType() {
        // For example, id 2 gives "FamilyGroupTitleItemBean_2", so two titles with the same id
        // share a key even when their text differs.
        return FamilyGroupTitleItemBean.class.getSimpleName() + "_" + mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isShowIcon() {
        return mShowIcon;
    }

    public void setAccountRole(int accountRole) {
        mAccountRole = accountRole;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public void setShowIcon(boolean showIcon) {
        mShowIcon = showIcon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields that equals compares, so equal titles hash alike.
        return Objects.hash(mItemId, mTitle, mShowIcon, mAccountRole);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyGroupTitleItemBean data = (FamilyGroupTitleItemBean) obj;
        // Objects.equals handles null titles, so two rows with null titles and matching other
        // fields are equal.
        return !(mItemId != data.mItemId || mShowIcon != data.mShowIcon || mAccountRole != data.mAccountRole
                || !Objects.equals(mTitle, data.mTitle));
    }
}
