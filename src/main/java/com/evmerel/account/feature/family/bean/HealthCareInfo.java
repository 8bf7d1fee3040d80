/*
 * Gson-mapped health-care sharing summary. Two boolean flags have getters; a share count and a
 * remark-or-nickname string are reported only by toString.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

public class HealthCareInfo {
    @SerializedName("hasInviteShareInfo")
    private boolean mHasInviteShareInfo;
    /**
     * Zero when "inviteShareNum" is absent.
     */
    @SerializedName("inviteShareNum")
    private int mInviteShareNum;
    @SerializedName("remarkOrNickName")
    private String mRemarkOrNickName;
    @SerializedName("hasViewOrShareMember")
    private boolean mHasViewOrShareMember;

    public final boolean isHasInviteShareInfo() {
        return this.mHasInviteShareInfo;
    }

    public final boolean isHasViewOrShareMember() {
        return this.mHasViewOrShareMember;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HealthCareInfo{mHasInviteShareInfo=");
        sb.append(this.mHasInviteShareInfo);
        sb.append(", mInviteShareNum=");
        sb.append(this.mInviteShareNum);
        sb.append(", mRemarkOrNickName='");
        sb.append(this.mRemarkOrNickName);
        // The boolean is wrapped in single quotes like a string, for example
        // mHasViewOrShareMember='true'.
        sb.append("', mHasViewOrShareMember='");
        sb.append(this.mHasViewOrShareMember);
        sb.append("'}");
        return sb.toString();
    }
}
