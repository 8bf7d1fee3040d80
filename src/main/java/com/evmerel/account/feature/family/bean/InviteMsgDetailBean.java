/*
 * Carries one family invitation message, filled by Gson from the JSON keys named in each
 * @SerializedName and able to travel as a Java-serialized object. Each field is public and also
 * has a getter and setter that read or write it directly with no checks, so callers can use either
 * path. A JSON key that is missing leaves its field null, 0 or false.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InviteMsgDetailBean implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable after edits that keep the fields
     * compatible; changing it makes data serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("msgType")
    public int mMsgType;
    @SerializedName("nameAndAccount")
    public String mNameAndAccount;
    @SerializedName("timeType")
    public int mTimeType;
    //邀请时间
    @SerializedName("inviteTime")
    public int mInviteTime;
    @SerializedName("msgId")
    public int mMsgId;
    /**
     * Gson fills this with the array under avatars; it stays null when the key is absent, and
     * getAvatarList hands back this same list, so edits through the returned list change the bean.
     */
    @SerializedName("avatars")
    public List<String> mAvatarList;
    /**
     * Reads false when clickThisFamilyMsg is missing from the JSON, so an absent key and an
     * explicit false look the same.
     */
    @SerializedName("clickThisFamilyMsg")
    public boolean mClickThisFamilyMsg;

    @SerializedName("effectTimeType")
    public int mEffectTimeType;

    @SerializedName("effectTime")
    public int mEffectTime;

    @SerializedName("inviterAccount")
    public String mInviterAccount;

    @SerializedName("inviterAvatar")
    public String mInviterAvatar;

    public List<String> getAvatarList() {
        return mAvatarList;
    }

    public boolean getClickThisFamilyMsg() {
        return mClickThisFamilyMsg;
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

    public void setAvatarList(List<String> avatarList) {
        mAvatarList = avatarList;
    }

    public void setClickThisFamilyMsg(boolean clickThisFamilyMsg) {
        mClickThisFamilyMsg = clickThisFamilyMsg;
    }

    public void setEffectTime(int effectTime) {
        mEffectTime = effectTime;
    }

    public void setEffectTimeType(int effectTimeType) {
        mEffectTimeType = effectTimeType;
    }

    public void setInviteTime(int inviteTime) {
        mInviteTime = inviteTime;
    }

    public void setInviterAccount(String inviterAccount) {
        mInviterAccount = inviterAccount;
    }

    public void setInviterAvatar(String inviterAvatar) {
        mInviterAvatar = inviterAvatar;
    }

    public void setMsgId(int msgId) {
        mMsgId = msgId;
    }

    public void setMsgType(int msgType) {
        mMsgType = msgType;
    }

    public void setNameAndAccount(String nameAndAccount) {
        mNameAndAccount = nameAndAccount;
    }

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    /**
     * Builds a one-line debug string from the fields; unset strings and the list print as null,
     * and the list prints through its own toString.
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
