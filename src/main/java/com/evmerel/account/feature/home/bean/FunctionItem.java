/*
 * Describes one entry of a function list. It has public display fields (name, subtitle, image
 * resources, red-point and divider flags), a few private fields, and integer id constants.
 */
package com.evmerel.account.feature.home.bean;

public class FunctionItem {

    public int mId;
    public String mFuncName;
    public String mFuncMsgSub;
    public int mFunImgSub;
    public String mFunImgSubRightValue;
    public int mFuncImgResurce;
    private int mLevel;
    private String mVip;
    private String mMember;
    private int mHeight;
    public boolean mVerticalDisplay;

    /**
     * The ids run from 0 to 9 in steps of one, so MAX_VIEW_TYPE, at 10, equals the number of ids
     * defined here.
     */
    public static final int ID_NULL_SPACE = 0;
    public static final int ID_ACCOUNT_SAFE_ITEM = 1;
    public static final int ID_MEMBER_CENTER_ITEM = 2;
    public static final int ID_GAME_VIP_ITEM = 3;
    public static final int ID_VIVO_WALLET_ITEM = 4;
    public static final int ID_PHONE_SERVICE_ITEM = 5;
    public static final int ID_CLOUD_SERVICE_ITEM = 6;
    public static final int ID_MORE_ITEM = 7;
    public static final int ID_LOGIN_OUT_ITEM = 8;
    public static final int ID_BOTTOM_EMPTY = 9;
    public static final int MAX_VIEW_TYPE = 10;

    public boolean mShowRedPoint;
    public boolean mShowLine;

}
