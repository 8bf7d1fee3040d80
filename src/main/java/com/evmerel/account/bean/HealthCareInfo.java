/*
 * Gson fills a health-sharing status with a display name from key "remarkOrNickName", an
 * invite-share count, and two flags for whether a viewing or sharing member exists and whether
 * invite-share info exists. All fields are private and reached through accessors. When a key is
 * missing, Gson leaves the default: null, 0 or false.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class HealthCareInfo {
    @SerializedName("remarkOrNickName")
    private String mRemarkOrNickName;

    @SerializedName("inviteShareNum")
    private int mInviteShareNum;

    /**
     * Boolean getters keep the "isHas" prefix, so isHasViewOrShareMember() reads this field.
     */
    @SerializedName("hasViewOrShareMember")
    private boolean mHasViewOrShareMember;

    @SerializedName("hasInviteShareInfo")
    private boolean mHasInviteShareInfo;

    public int getInviteShareNum() {
        return mInviteShareNum;
    }

    public String getRemarkOrNickName() {
        return mRemarkOrNickName;
    }

    public boolean isHasInviteShareInfo() {
        return mHasInviteShareInfo;
    }

    public boolean isHasViewOrShareMember() {
        return mHasViewOrShareMember;
    }

    public void setHasInviteShareInfo(boolean pHasInviteShareInfo) {
        mHasInviteShareInfo = pHasInviteShareInfo;
    }

    public void setHasViewOrShareMember(boolean pHasViewOrShareMember) {
        mHasViewOrShareMember = pHasViewOrShareMember;
    }

    public void setInviteShareNum(int pInviteShareNum) {
        mInviteShareNum = pInviteShareNum;
    }

    public void setRemarkOrNickName(String pRemarkOrNickName) {
        mRemarkOrNickName = pRemarkOrNickName;
    }

    @Override
    public String toString() {
        return "HealthCareInfo{" +
                "mHasInviteShareInfo=" + mHasInviteShareInfo +
                ", mInviteShareNum=" + mInviteShareNum +
                ", mRemarkOrNickName='" + mRemarkOrNickName + '\'' +
                ", mHasViewOrShareMember='" + mHasViewOrShareMember + '\'' +
                '}';
    }
}
