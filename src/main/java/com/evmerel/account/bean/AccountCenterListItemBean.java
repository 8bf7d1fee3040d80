/*
 * Holds the display state of one account-centre list row: text, icon, optional trailing text and
 * its colour, and flags for a button, an arrow and a red dot. Both constructors end up filling the
 * same fields, and setters can change them afterwards. equals and hashCode use every field, so two
 * rows with identical content count as equal. type picks the row layout, while getItemType gives
 * the simple class name.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.Objects;

/**
 * 账户中心列表项数据实体类，继承自{@link Visitable}
 *
 */
public class AccountCenterListItemBean extends Visitable {

    /**
     * 列表项文本
     */
    private String mItemText;

    /**
     * 列表项图标id资源
     */
    private int mItemIcon;

    /**
     * 是否显示Button
     */
    private boolean mIsShowButton;

    /**
     * 是否显示箭头
     */
    private boolean mIsShowArrow;

    /**
     * 列表项id
     */
    private int mItemId;

    /**
     * 列表项尾部文本
     */
    private String mItemEndText;

    /**
     * button状态
     */
    private int mButtonStatus;

    /**
     * 是否显示红点
     */
    private boolean mIsShowRedDot;

    /**
     * 尾部文本颜色
     */
    private int mEndTextColor;

    /**
     * 构造方法（有尾部文本字段）
     *
     * @param itemId 列表项id
     * @param icon 列表项图标
     * @param text 列表项文本
     * @param isShowButton 是否显示button
     * @param isShowArrow 是否显示右箭头
     * @param buttonStatus button状态
     * @param itemEndText 尾部文本
     */
    public AccountCenterListItemBean(int itemId, int icon, String text, boolean isShowButton, boolean isShowArrow,
                                     int buttonStatus, String itemEndText) {
        mItemId = itemId;
        mItemIcon = icon;
        mItemText = text;
        mIsShowButton = isShowButton;
        mIsShowArrow = isShowArrow;
        mButtonStatus = buttonStatus;
        mItemEndText = itemEndText;
    }

    /**
     * 构造方法（无尾部文本字段）
     *
     * @param itemId 列表项id
     * @param icon 列表项图标
     * @param text 列表项文本
     */
    public AccountCenterListItemBean(int itemId, int icon, String text) {
        // The short form turns the button off and the arrow on, uses button status 0 and leaves
        // the trailing text null. The red dot and the trailing text colour keep their defaults of
        // false and 0, because no constructor sets them.
        this(itemId, icon, text, false, true, 0, null);
    }

    public void setEndTextColor(int endTextColor) {
        mEndTextColor = endTextColor;
    }

    public int getEndTextColor() {
        return mEndTextColor;
    }

    public String getItemEndText() {
        return mItemEndText;
    }

    public void setItemEndText(String itemEndText) {
        mItemEndText = itemEndText;
    }

    public void setButtonStatus(int buttonStatus) {
        mButtonStatus = buttonStatus;
    }

    public int getButtonStatus() {
        return mButtonStatus;
    }

    public void setIsShowRedDot(boolean isShowRedDot) {
        mIsShowRedDot = isShowRedDot;
    }

    public boolean getIsShowRedDot() {
        return mIsShowRedDot;
    }

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public String getItemText() {
        return mItemText;
    }

    public void setItemText(String text) {
        mItemText = text;
    }

    public int getItemIcon() {
        return mItemIcon;
    }

    public void setItemIcon(int icon) {
        mItemIcon = icon;
    }

    public boolean getIsShowButton() {
        return mIsShowButton;
    }

    public void setIsShowButton(boolean isShowButton) {
        mIsShowButton = isShowButton;
    }

    public boolean getIsShowArrow() {
        return mIsShowArrow;
    }

    public void setIsShowArrow(boolean isShowArrow) {
        mIsShowArrow = isShowArrow;
    }

    @Override
    public String getItemType() {
        // getSimpleName returns the same string for every instance, so this key never depends on
        // any field value.
        return getClass().getSimpleName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclass instances and rejects null, so no separate null check
        // is needed.
        if (!(o instanceof AccountCenterListItemBean)) {
            return false;
        }
        AccountCenterListItemBean that = (AccountCenterListItemBean) o;
        // Every field must match, including the red dot and colour that only setters change; the
        // two strings go through Objects.equals, so two nulls match.
        return mItemId == that.mItemId && mItemIcon == that.mItemIcon && mIsShowButton == that.mIsShowButton
                && mIsShowArrow == that.mIsShowArrow && mIsShowRedDot == that.mIsShowRedDot
                && mButtonStatus == that.mButtonStatus && mEndTextColor == that.mEndTextColor
                && Objects.equals(mItemText, that.mItemText) && Objects.equals(mItemEndText, that.mItemEndText);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal rows give equal hashes;
        // changing any of them through a setter also changes the hash.
        return Objects.hash(mItemId, mItemText, mItemIcon, mIsShowButton, mIsShowArrow, mIsShowRedDot,
                mButtonStatus, mItemEndText, mEndTextColor);
    }

    @Override
    public int type(AdapterViewHolder typeFactory) {
        // The argument is not read; every instance maps to the same row layout.
        return R.layout.account_center_list_item;
    }
}
