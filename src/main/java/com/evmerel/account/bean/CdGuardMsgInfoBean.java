/*
 * Maps one group of messages from JSON through Gson: the msgs array fills a list of nested
 * CdGuardItemInfoBean entries, alongside an invite time and a time type. The fields have no
 * initializers, so a key absent from the JSON leaves the list null and the ints at zero.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CdGuardMsgInfoBean {

    @SerializedName("msgs")
    List<CdGuardItemInfoBean> mGuardItemInfoBeans;

    @SerializedName("inviteTime")
    int mInviteTime;

    @SerializedName("timeType")
    int mTimeType;

    /**
     * Returns the field itself, so a caller that changes the list changes this bean.
     */
    public List<CdGuardItemInfoBean> getGuardItemInfoBeans() {
        return mGuardItemInfoBeans;
    }

    public int getInviteTime() {
        return mInviteTime;
    }

    public int getTimeType() {
        return mTimeType;
    }

    public void setGuardItemInfoBeans(
            List<CdGuardItemInfoBean> guardItemInfoBeans) {
        mGuardItemInfoBeans = guardItemInfoBeans;
    }

    public void setInviteTime(int inviteTime) {
        mInviteTime = inviteTime;
    }

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    /**
     * One message entry; the nameAndAccount key maps to mNameAccount, and every other key maps to
     * the field with the matching name.
     */
    public static class CdGuardItemInfoBean {
        @SerializedName("avatar")
        String mAvatar;

        @SerializedName("bizCode")
        String mBizCode;

        @SerializedName("jumpUrl")
        String mJumpUrl;

        @SerializedName("msgId")
        String mMsgId;

        @SerializedName("msgType")
        int mMsgType;

        @SerializedName("nameAndAccount")
        String mNameAccount;

        public String getAvatar() {
            return mAvatar;
        }

        public String getBizCode() {
            return mBizCode;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }

        public String getMsgId() {
            return mMsgId;
        }

        public int getMsgType() {
            return mMsgType;
        }

        public String getNameAccount() {
            return mNameAccount;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public void setBizCode(String bizCode) {
            mBizCode = bizCode;
        }

        public void setJumpUrl(String jumpUrl) {
            mJumpUrl = jumpUrl;
        }

        public void setMsgId(String msgId) {
            mMsgId = msgId;
        }

        public void setMsgType(int msgType) {
            mMsgType = msgType;
        }

        public void setNameAccount(String nameAccount) {
            mNameAccount = nameAccount;
        }
    }

}
