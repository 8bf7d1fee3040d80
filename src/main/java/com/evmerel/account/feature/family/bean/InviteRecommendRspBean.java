/*
 * Holds a server reply listing recommended invitees. Gson fills mRecommendBeanList from the
 * recommends array and turns each element into an InviteRecommendBean. No setters exist, so values
 * come only from deserialization, and a missing key leaves null.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteRecommendRspBean {

    @SerializedName("recommends")
    List<InviteRecommendBean> mRecommendBeanList;

    /**
     * Returns the list itself, or null when the reply had no recommends key.
     */
    public final List<InviteRecommendBean> getRecommendBeanList() {
        return mRecommendBeanList;
    }

    public class InviteRecommendBean {
        @SerializedName("avatar")
        String mAvatar;

        @SerializedName("inviteFrom")
        String mInviteFrom;

        @SerializedName("inviteFromType")
        String mInviteFromType;

        @SerializedName("inviteeRemark")
        String mInviteeRemark;

        @SerializedName("nickname")
        String mNickName;

        @SerializedName("inviteeOpenid")
        String mOpenId;

        /**
         * Holds the encryptPhone string exactly as delivered; nothing here decodes it.
         */
        @SerializedName("encryptPhone")
        String mPhoneEncrypt;

        @SerializedName("randomNum")
        String mRandomNum;

        public final String getAvatar() {
            return mAvatar;
        }

        public final String getInviteFrom() {
            return mInviteFrom;
        }

        public final String getInviteFromType() {
            return mInviteFromType;
        }

        public final String getInviteeRemark() {
            return mInviteeRemark;
        }

        public final String getNickName() {
            return mNickName;
        }

        public final String getOpenId() {
            return mOpenId;
        }

        public final String getPhoneEncrypt() {
            return mPhoneEncrypt;
        }

        public final String getRandomNum() {
            return mRandomNum;
        }
    }
}
