/*
 * Row model for the older personal-info list: mItemType holds one of the PERSONAL_* codes 1 to 10,
 * where signature is 6 and location is 7.
 */
package com.evmerel.account.feature.info.bean;

public class PersonInfoItem {

    public static final int PERSONAL_INFO_TYPE_UNERNAME     = 1;
    public static final int PERSONAL_INFO_TYPE_NIKENAME     = 2;
    public static final int PERSONAL_INFO_TYPE_VIVO_NIKENAME= 3;
    public static final int PERSONAL_INFO_TYPE_SEX          = 4;
    public static final int PERSONAL_INFO_TYPE_BIRTHDAY     = 5;
    public static final int PERSONAL_INFO_TYPE_SIGNATURE    = 6;
    public static final int PERSONAL_INFO_TYPE_LOCATION     = 7;
    public static final int PERSONAL_INFO_TYPE_REG_COUNTRY  = 8;
    //实名认证
    public static final int PERSONAL_INFO_TYPE_REALNAME     = 9;
    //二维码
    public static final int PERSONAL_SCANNER                = 10;

    public String mKey;
    public String mText;
    public String mSubText;
    public int mItemType;
    public int mBackgroundRes;
    /**
     * Rows show a divider and an arrow unless a caller clears these flags, and the red dot starts
     * hidden.
     */
    public boolean mShowDivider = true;
    public boolean mShowArrow = true;
    public boolean mShowRedDot = false; // 是否显示小红点
}
