/*
 * Maps a JSON reply onto fields, one per key named in each @SerializedName annotation. The keys
 * cover a check-in flag, gift and points, a member level and its avatar, two URLs, point and
 * diamond counts, and a VIP value. The getters and setters only read and write these fields. They
 * add no checks or defaults.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountMemberRspBean {
    /**
     * Four fields in this bean are public as well as having accessors, so callers can write them
     * directly without the setters. A missing "checkinFlag" key leaves this field at 0.
     */
    @SerializedName("checkinFlag")
    public int mCheckInFlag;
    /**
     * Points and diamond amounts are kept as strings exactly as sent. A caller must parse them
     * before doing arithmetic, and must handle null when the key is absent.
     */
    @SerializedName("checkInPoints")
    private String mCheckInPoints;
    @SerializedName("checkInGift")
    public int mChenkInGift;
    @SerializedName("memberLevel")
    private int mMemberLevel;
    @SerializedName("memberLevelAvatar")
    private String mMemberLevelAvatar;
    @SerializedName("pointBalanceUrl")
    private String mPointBalanceUrl;
    @SerializedName("pointCheckinUrl")
    private String mPointCheckinUrl;
    @SerializedName("points")
    public String mTotalPoints;//可用积分
    @SerializedName("vdiamonds")
    public String mVdiamonds;//钻石
    /**
     * This field is filled from the "gameVip" key, not a key matching the field name. Renaming the
     * field is harmless, but editing the key text changes what gets parsed.
     */
    @SerializedName("gameVip")
    private String mVipLevel;

    public int getCheckInFlag() {
        return mCheckInFlag;
    }

    public String getCheckInPoints() {
        return mCheckInPoints;
    }

    public int getChenkInGift() {
        return mChenkInGift;
    }

    public int getMemberLevel() {
        return mMemberLevel;
    }

    public String getMemberLevelAvatar() {
        return mMemberLevelAvatar;
    }

    public String getPointBalanceUrl() {
        return mPointBalanceUrl;
    }

    public String getPointCheckinUrl() {
        return mPointCheckinUrl;
    }

    public String getTotalPoints() {
        return mTotalPoints;
    }

    public String getVdiamonds() {
        return mVdiamonds;
    }

    public String getVipLevel() {
        return mVipLevel;
    }

    /**
     * Returns the same int as getCheckInFlag despite the is prefix. It is not a boolean test, so
     * callers must compare the number themselves.
     */
    public int isCheckInFlag() {
        return mCheckInFlag;
    }

    public void setCheckInFlag(int CheckInFlag) {
        mCheckInFlag = CheckInFlag;
    }

    public void setCheckInPoints(String checkInPoints) {
        mCheckInPoints = checkInPoints;
    }

    public void setChenkInGift(int chenkInGift) {
        mChenkInGift = chenkInGift;
    }

    public void setMemberLevel(int memberLevel) {
        mMemberLevel = memberLevel;
    }

    public void setMemberLevelAvatar(String memberLevelAvatar) {
        mMemberLevelAvatar = memberLevelAvatar;
    }

    public void setPointBalanceUrl(String pointBalanceUrl) {
        mPointBalanceUrl = pointBalanceUrl;
    }

    public void setPointCheckinUrl(String pointCheckinUrl) {
        mPointCheckinUrl = pointCheckinUrl;
    }

    public void setTotalPoints(String totalPoints) {
        mTotalPoints = totalPoints;
    }

    public void setVdiamonds(String vdiamonds) {
        mVdiamonds = vdiamonds;
    }

    public void setVipLevel(String vipLevel) {
        mVipLevel = vipLevel;
    }
}
