/*
 * Gson-mapped group of guard messages. It holds an invite time, its time type and the "msgs" array
 * of message rows. CdGuardMsgListBean holds a list of these groups, and nothing here changes a
 * field after parsing.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CdGuardMsgInfoBean {
    @SerializedName("inviteTime")
    int mInviteTime;
    @SerializedName("timeType")
    int mTimeType;
    /**
     * Filled from the JSON key "msgs", not from a key named after the field; null when that key is
     * absent.
     */
    @SerializedName("msgs")
    List<CdGuardItemInfoBean> mGuardItemInfoBeans;

    public final List<CdGuardItemInfoBean> getGuardItemInfoBeans() {
        return this.mGuardItemInfoBeans;
    }

    public final int getInviteTime() {
        return this.mInviteTime;
    }

    public final int getTimeType() {
        return this.mTimeType;
    }

    public static class CdGuardItemInfoBean {
        @SerializedName("msgId")
        String mMsgId;
        @SerializedName("msgType")
        int mMsgType;
        @SerializedName("avatar")
        String mAvatar;
        /**
         * Maps the single JSON key "nameAndAccount". getNameAccount returns it as one string and
         * does no splitting.
         */
        @SerializedName("nameAndAccount")
        String mNameAccount;
        @SerializedName("bizCode")
        String mBizCode;
        @SerializedName("jumpUrl")
        String mJumpUrl;

        public final String getAvatar() {
            return this.mAvatar;
        }

        public final String getBizCode() {
            return this.mBizCode;
        }

        public final String getJumpUrl() {
            return this.mJumpUrl;
        }

        public final String getMsgId() {
            return this.mMsgId;
        }

        public final int getMsgType() {
            return this.mMsgType;
        }

        public final String getNameAccount() {
            return this.mNameAccount;
        }
    }
}
