/*
 * Plain holder for one row of personal information: ten int type codes from 1 to 10, and public
 * mutable fields for a key, text, subtext, type, background resource and three display flags.
 */
package com.evmerel.account.bean;

/**
 * 个人信息Item
 */
public class PersonInfoItem {

    public static final int PERSONAL_INFO_TYPE_UNERNAME = 1;
    public static final int PERSONAL_INFO_TYPE_NIKENAME = 2;
    public static final int PERSONAL_INFO_TYPE_VIVO_NIKENAME = 3;
    public static final int PERSONAL_INFO_TYPE_SEX = 4;
    public static final int PERSONAL_INFO_TYPE_BIRTHDAY = 5;
    public static final int PERSONAL_INFO_TYPE_SIGNATURE = 6;
    public static final int PERSONAL_INFO_TYPE_LOCATION = 7;
    public static final int PERSONAL_INFO_TYPE_REG_COUNTRY = 8;
    public static final int PERSONAL_INFO_TYPE_REALNAME = 9;
    public static final int PERSONAL_SCANNER = 10;

    public String mKey;
    public String mText;
    public String mSubText;
    /**
     * Nothing here ties this value to the constants above; any int is accepted.
     */
    public int mItemType;
    public int mBackgroundRes;
    public boolean mShowDivider = true; // 是否显示下划线
    public boolean mShowArrow = true;   // 是否显示箭头
    public boolean mShowRedDot = false;  // 是否显示红色Badge

}
