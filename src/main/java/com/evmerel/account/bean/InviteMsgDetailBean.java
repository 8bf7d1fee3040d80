/*
 * Gson maps one invitation message into this Serializable object: combined name-and-account text,
 * invite time with its time type, message id and type, a list of avatar URLs, effect time with its
 * type, and the inviter's account and avatar. Each time is an int paired with a separate type int,
 * so a time value can only be read together with its type field. InviteMsgItem keeps nickname and
 * account as separate fields where this class has them combined.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InviteMsgDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("nameAndAccount")
    public String mNameAndAccount;
    /**
     * Read as a JSON int, so the server value must be a whole number that fits in 32 bits. Gson
     * fails the parse otherwise.
     */
    @SerializedName("inviteTime")
    public int mInviteTime;
    @SerializedName("timeType")
    public int mTimeType;
    @SerializedName("msgId")
    public int mMsgId;
    @SerializedName("msgType")
    public int mMsgType;
    /**
     * Null when "avatars" is absent and empty when it is an empty array, so callers must handle
     * both cases.
     */
    @SerializedName("avatars")
    public List<String> mAvatarList;
    /**
     * Follows the same pattern as the invite time: an int value read together with
     * mEffectTimeType.
     */
    @SerializedName("effectTime")
    public int mEffectTime;
    @SerializedName("effectTimeType")
    public int mEffectTimeType;
    @SerializedName("inviterAccount")
    public String mInviterAccount; // 邀请人账号
    @SerializedName("inviterAvatar")
    public String mInviterAvatar; // 邀请人账户头像

    public List<String> getAvatarList() {
        return mAvatarList;
    }

    public int getEffectTime() {
        return mEffectTime;
    }

    public int getEffectTimeType() {
        return mEffectTimeType;
    }

    public int getInviteTime() {
        return mInviteTime;
    }

    public String getInviterAccount() {
        return mInviterAccount;
    }

    public String getInviterAvatar() {
        return mInviterAvatar;
    }
    public int getMsgId() {
        return mMsgId;
    }

    public int getMsgType() {
        return mMsgType;
    }
    public String getNameAndAccount() {
        return mNameAndAccount;
    }

    public int getTimeType() {
        return mTimeType;
    }

    public void setAvatarList(List<String> pAvatarList) {
        mAvatarList = pAvatarList;
    }

    public void setEffectTime(int pEffectTime) {
        mEffectTime = pEffectTime;
    }

    public void setEffectTimeType(int pEffectTimeType) {
        mEffectTimeType = pEffectTimeType;
    }

    public void setInviteTime(int pInviteTime) {
        mInviteTime = pInviteTime;
    }

    public void setInviterAccount(String pInviterAccount) {
        mInviterAccount = pInviterAccount;
    }

    public void setInviterAvatar(String pInviterAvatar) {
        mInviterAvatar = pInviterAvatar;
    }

    public void setMsgId(int pMsgId) {
        mMsgId = pMsgId;
    }

    public void setMsgType(int pMsgType) {
        mMsgType = pMsgType;
    }

    public void setNameAndAccount(String pNameAndAccount) {
        mNameAndAccount = pNameAndAccount;
    }

    public void setTimeType(int pTimeType) {
        mTimeType = pTimeType;
    }

    /**
     * Prints all ten instance fields.
     */
    @Override
    public String toString() {
        return "InviteMsgDetailBean{" +
                "mNameAndAccount='" + mNameAndAccount + '\'' +
                ", mInviteTime=" + mInviteTime +
                ", mTileType=" + mTimeType +
                ", mMsgId=" + mMsgId +
                ", mMsgType=" + mMsgType +
                ", mAvatarList=" + mAvatarList +
                ", mEffectTime=" + mEffectTime +
                ", mEffectTimeType=" + mEffectTimeType +
                ", mInviterAccount=" + mInviterAccount +
                ", mInviterAvatar=" + mInviterAvatar +
                '}';
    }
}
