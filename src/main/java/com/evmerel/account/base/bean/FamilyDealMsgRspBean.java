/*
 * Gson target for family-group message counts: five int counters, a pending avatar string, a list
 * of recommended openids and a long timestamp, each read through a final getter.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取家庭组消息和未处理消息数量的返回
 */
public class FamilyDealMsgRspBean {
    @SerializedName("dealMsgCount")
    private int mDealMsgCount;
    @SerializedName("beInvitedMsgCount")
    private int mBeInviteMsgCount;
    @SerializedName("recommendCount")
    private int mRecommendCount;
    /**
     * Every counter reads 0 when its key is absent, so a value of 0 cannot tell a missing count
     * from a count of none.
     */
    @SerializedName("invitation")
    private int mInvitations;
    @SerializedName("tipMsgCount")
    private int mTipMsgCount;
    @SerializedName("avatar")
    private String mPendingAvatar;
    /**
     * Null, not empty, when recommendOpenIds is absent. Its size is not checked against
     * recommendCount.
     */
    @SerializedName("recommendOpenIds")
    private List<String> mRecommendOpenIdList;
    @SerializedName("timeStamp")
    private long mTime;

    public final int getBeInviteMsgCount() {
        return mBeInviteMsgCount;
    }

    public final int getDealMsgCount() {
        return mDealMsgCount;
    }

    public final int getInvitations() {
        return mInvitations;
    }

    public final String getPendingAvatar() {
        return mPendingAvatar;
    }

    public final int getRecommendCount() {
        return mRecommendCount;
    }

    public final List<String> getRecommendOpenIdList() {
        return mRecommendOpenIdList;
    }

    public final long getTime() {
        return mTime;
    }

    public final int getTipMsgCount() {
        return mTipMsgCount;
    }
}
