/*
 * Plain data holder for one personal-info row; it does not extend Visitable. It holds an item-type
 * code from the constants below, plus title, label, real name and display flags, all in public
 * fields. The seven-argument constructor fills everything except mBackgroundRes and
 * mShowGrayColor, which have no accessors and can only be reached as fields.
 */
package com.evmerel.account.bean;

/**
 * MORE页面个人信息的item
 */
public class NewPersonalInfoItem {

    public static final int PERSONAL_INFO_TYPE_USERNAME = 0x01;
    public static final int PERSONAL_INFO_TYPE_NICKNAME = 0x02;
    /**
     * Codes run 1, 2, then 4 through 11 (0x0b). None of these constants uses 3.
     */
    public static final int PERSONAL_INFO_TYPE_SEX = 0x04;
    public static final int PERSONAL_INFO_TYPE_BIRTHDAY = 0x05;
    public static final int PERSONAL_INFO_TYPE_LOCATION = 0x06;
    public static final int PERSONAL_INFO_TYPE_SIGNATURE = 0x07;
    public static final int PERSONAL_INFO_TYPE_REG_COUNTRY = 0x08;
    public static final int PERSONAL_INFO_TYPE_VIVO_ID = 0x09;
    public static final int PERSONAL_SCANNER = 0x0a;
    public static final int PERSONAL_INFO_TYPE_REALNAME = 0x0b;
    /**
     * No getter or setter; callers read or write the public field directly.
     */
    public int mBackgroundRes;
    public int mItemType;
    public boolean mShowSexChoose = false;
    public String mTitle;
    public String mLabel;
    /**
     * The arrow is on by default and the other booleans are off. The no-arg constructor keeps all
     * these defaults.
     */
    public boolean mShowArrow = true;

    public boolean mShowNoRealName = false;
    public boolean mShowGrayColor = false;
    public String mRealName;

    public int getItemType() {
        return mItemType;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public boolean isShowNoRealName() {
        return mShowNoRealName;
    }

    public boolean isShowSexChoose() {
        return mShowSexChoose;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public void setRealName(final String realName) {
        this.mRealName = realName;
    }

    public void setShowArrow(boolean showArrow) {
        this.mShowArrow = showArrow;
    }

    public void setShowNoRealName(final boolean showNoRealName) {
        this.mShowNoRealName = showNoRealName;
    }

    public void setShowSexChoose(boolean showSexChoose) {
        this.mShowSexChoose = showSexChoose;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public NewPersonalInfoItem() {

    }

    /**
     * The booleans are taken in the order sex chooser, arrow, then no-real-name. Swapping
     * arguments changes which flag is set.
     */
    public NewPersonalInfoItem(final int itemType, final String title, final String label, final String realName, boolean showSexChoose, boolean showArrow,
                               final boolean showNoRealName) {
        this.mItemType = itemType;
        this.mTitle = title;
        this.mLabel = label;
        this.mRealName = realName;
        this.mShowSexChoose = showSexChoose;
        this.mShowArrow = showArrow;
        this.mShowNoRealName = showNoRealName;
    }
}
