/*
 * Plain row model for the personal-info list: mItemType takes one of the PERSONAL_* codes, and the
 * public strings and flags steer how the row is drawn.
 */
package com.evmerel.account.feature.info.bean;

public class NewPersonalInfoItem {

    /**
     * The codes skip 3; no constant in this set uses it.
     */
    public static final int PERSONAL_INFO_TYPE_USERNAME     = 1;
    public static final int PERSONAL_INFO_TYPE_NICKNAME     = 2;
    public static final int PERSONAL_INFO_TYPE_SEX          = 4;
    public static final int PERSONAL_INFO_TYPE_BIRTHDAY     = 5;

    public static final int PERSONAL_INFO_TYPE_SIGNATURE    = 7;
    /**
     * Location is 6 and signature is 7 here, the reverse of PersonInfoItem, so a code from one
     * class cannot be passed where the other class's code is expected.
     */
    public static final int PERSONAL_INFO_TYPE_LOCATION     = 6;

    public static final int PERSONAL_INFO_TYPE_REG_COUNTRY  = 8;
    public static final int PERSONAL_INFO_TYPE_VIVO_ID      = 9;

    //二维码
    public static final int PERSONAL_SCANNER                = 10;
    //实名认证
    public static final int PERSONAL_INFO_TYPE_REALNAME     = 11;

    public String mTitle;
    public String mLabel;       // 标签

    public int mItemType;
    public boolean mShowSexChoose = false;  // 是否显示性别选择弹框
    public boolean mShowArrow = true;       // 是否显示箭头
    public boolean mShowNoRealName = false; // 是否未实名认证
    /**
     * Resource id of the row background; it stays 0 unless a caller sets it.
     */
    public int mBackgroundRes;
    public String mRealName;
    public boolean mShowGrayColor = false;
}
