/*
 * Gson target for the member reply: points, vdiamonds, check-in flag and gift, check-in points,
 * game VIP, member level and its avatar, and two page URLs. Only the first four fields are public;
 * the rest have no accessors here and are reachable only by reflection such as Gson's.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class AccountMemberRspBean {
    @SerializedName("points")
    public String mTotalPoints;
    @SerializedName("vdiamonds")
    public String mVdiamonds;
    @SerializedName("checkinFlag")
    public int mCheckInFlag;
    @SerializedName("checkInGift")
    public int mChenkInGift;
    @SerializedName("checkInPoints")
    private String mCheckInPoints;
    @SerializedName("gameVip")
    private String mVipLevel;
    @SerializedName("memberLevel")
    private int mMemberLevel;
    @SerializedName("memberLevelAvatar")
    private String mMemberLevelAvatar;
    @SerializedName("pointBalanceUrl")
    private String mPointBalanceUrl;
    @SerializedName("pointCheckinUrl")
    private String mPointCheckinUrl;
}
