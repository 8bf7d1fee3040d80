/*
 * One row of the security center list: an id from the TYPE_ constants plus a title, subtitle, end
 * text and three display flags. The id also forms the item type string, and equality covers every
 * field, so two rows differ if any text or flag differs.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class SecurityCenterItem extends Visitable {
    /**
     * Row ids 0 to 6, stored in mItemId and passed as the first constructor argument.
     */
    public static final int TYPE_REAL_NAME_VERIFIED = 0;
    public static final int TYPE_SAFE_PHONE = 1;
    public static final int TYPE_EMG_CONTACT = 2;
    public static final int TYPE_MODIFY_PWD = 3;
    public static final int TYPE_MORE_SECURITY_SET = 4;
    public static final int TYPE_PRIVACY_SETTING = 5;
    public static final int TYPE_ACCOUNT_APPEAL = 6;

    private int mItemId;
    private String mItemTitle;
    private String mItemSubTitle;
    private String mItemEndText;
    private boolean mShowRedDot;
    private boolean mShowBtn;
    private boolean mShowArrow;

    /**
     * The three trailing booleans are positional in the order red dot, button, arrow; swapping
     * them at a call site still compiles but shows the wrong controls.
     */
    public SecurityCenterItem(int itemId, String itemTitle, String itemSubTitle, String itemEndText, boolean showRedDot,
                              boolean showBtn, boolean showArrow) {
        this.mItemId = itemId;
        this.mItemTitle = itemTitle;
        this.mItemSubTitle = itemSubTitle;
        this.mItemEndText = itemEndText;
        this.mShowRedDot = showRedDot;
        this.mShowBtn = showBtn;
        this.mShowArrow = showArrow;
    }

    public String getItemEndText() {
        return mItemEndText;
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemSubTitle() {
        return mItemSubTitle;
    }

    public String getItemTitle() {
        return mItemTitle;
    }

    @Override
    public String getItemType() {
        // Distinct per id: TYPE_SAFE_PHONE (1) gives "SecurityCenterItem_1", so rows with
        // different ids never share a type string, and setItemId changes the result.
        return SecurityCenterItem.class.getSimpleName() + "_" + mItemId;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isShowBtn() {
        return mShowBtn;
    }

    public boolean isShowRedDot() {
        return mShowRedDot;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecurityCenterItem.class != obj.getClass()) {
            return false;
        }
        SecurityCenterItem that = (SecurityCenterItem) obj;
        // Compares all seven fields, so a row whose end text or flags change after data loads is
        // no longer equal to its earlier copy.
        return mItemId == that.mItemId && mShowRedDot == that.mShowRedDot && mShowBtn == that.mShowBtn
                && mShowArrow == that.mShowArrow && Objects.equals(mItemTitle, that.mItemTitle)
                && Objects.equals(mItemSubTitle, that.mItemSubTitle) && Objects.equals(mItemEndText,
                that.mItemEndText);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals so that equal rows hash alike; calling a setter
        // while the item sits in a hash-based collection changes its hash.
        return Objects.hash(mItemId, mItemTitle, mItemSubTitle, mItemEndText, mShowRedDot, mShowBtn, mShowArrow);
    }

    public void setItemEndText(String itemEndText) {
        mItemEndText = itemEndText;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public void setItemSubTitle(String itemSubTitle) {
        mItemSubTitle = itemSubTitle;
    }

    public void setItemTitle(String itemTitle) {
        mItemTitle = itemTitle;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    public void setShowBtn(boolean showBtn) {
        mShowBtn = showBtn;
    }

    public void setShowRedDot(boolean showRedDot) {
        mShowRedDot = showRedDot;
    }
}
