/*
 * Holds one row of a function list: an id taken from the constants below, name and message text,
 * an image resource, a level, member and vip strings, a height, and display flags for the
 * underline, the red point and vertical layout. Most fields are public and written directly, and
 * only a few have accessors.
 */
package com.evmerel.account.bean;

public class FunctionItem { 
    /**
     * One more than the largest id constant, so the ids 0 through 9 all lie below it.
     */
    public static final int MAX_VIEW_TYPE = 10;

    public static final int ID_NULL_SPACE = 0;
    public static final int ID_ACCOUNT_SAFE_ITEM = 1;
    public static final int ID_MEMBER_CENTER_ITEM = 2;
    public static final int ID_GAME_VIP_ITEM = 3;
    public static final int ID_VIVO_WALLET_ITEM = 4;
    public static final int ID_PHONE_SERVICE_ITEM = 5;
    public static final int ID_CLOUD_SERVICE_ITEM = 6;
    public static final int ID_MORE_ITEM = 7;
    public static final int ID_LOGIN_OUT_ITEM = 8;
    public static final int ID_BOTTOM_EMPTY = 9;     // 底部空白区域

    public int mId;
    /**
     * Starts as the string "0" rather than null, so readers get a value before anything is
     * assigned.
     */
    public String mFunImgSubRightValue = "0";
    public int mFunImgSub;
    public String mFuncName;
    public String mFuncMsgSub;
    public int mFuncImgResurce;
    public boolean mShowLine = false;         //是否显示下划线
    private String mMember;                   //会员等级
    private String mVip;                      //vip等级
    private int mHeight;
    public boolean mShowRedPoint = false;     //展示红点
    public boolean mVerticalDisplay;
    /**
     * Starts at -1 until setLevel is called, unlike the other ints, which start at 0.
     */
    private int mLevel = -1;

    /**
     * Sets only the id, and every other field keeps its default until assigned.
     */
    public FunctionItem(int id) {
      mId = id;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getMember() {
        return mMember;
    }

    public String getVip() {
        return mVip;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setMember(String member) {
        mMember = member;
    }

    public void setVip(String vip) {
        mVip = vip;
    }
}
