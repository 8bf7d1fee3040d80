/*
 * Maps, through Gson field names, a list of authorization entries together with a remaining count.
 * Each entry carries an authorization status number, an avatar, a tip text, a child flag, an
 * encrypted account string, an openid, a remark and a flag telling whether a remark exists.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthManageListRspBean {
    /**
     * Public as well as exposed through a getter and setter, so callers can write it either way;
     * null when the response omits the list.
     */
    @SerializedName("authInfoList")
    public List<AuthListItem> mAuthInfoList;
    /**
     * Falls back to 0 when the key is absent, which cannot be told apart from a real count of
     * zero.
     */
    @SerializedName("remainCount")
    public int mRemainCount;

    public List<AuthListItem> getAuthInfoList() {
        return mAuthInfoList;
    }

    public int getRemainCount() {
        return mRemainCount;
    }

    public void setAuthInfoList(List<AuthListItem> authInfoList) {
        mAuthInfoList = authInfoList;
    }

    public void setRemainCount(int remainCount) {
        mRemainCount = remainCount;
    }

    public static class AuthListItem {
        @SerializedName("authStatus")
        int mAuthStatus;
        @SerializedName("avatar")
        String mAvatar;
        @SerializedName("authTip")
        String mAuthTip;
        /**
         * Missing boolean keys leave this and mRemarkIsExist false.
         */
        @SerializedName("child")
        boolean mChild;
        @SerializedName("encryptAccount")
        String mEncryptAccount;
        @SerializedName("openid")
        String mOpenid;
        @SerializedName("remark")
        String mRemark;
        /**
         * Comes from its own key and is not derived from mRemark, so the two can disagree if the
         * response sends them that way.
         */
        @SerializedName("remarkIsExist")
        boolean mRemarkIsExist;

        public int getAuthStatus() {
            return mAuthStatus;
        }

        public String getAuthTip() {
            return mAuthTip;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public String getEncryptAccount() {
            return mEncryptAccount;
        }

        public String getOpenid() {
            return mOpenid;
        }

        public String getRemark() {
            return mRemark;
        }

        public boolean isChild() {
            return mChild;
        }

        public boolean isRemarkIsExist() {
            return mRemarkIsExist;
        }

        public void setAuthStatus(int authStatus) {
            mAuthStatus = authStatus;
        }

        public void setAuthTip(String authTip) {
            mAuthTip = authTip;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public void setChild(boolean child) {
            mChild = child;
        }

        public void setEncryptAccount(String encryptAccount) {
            mEncryptAccount = encryptAccount;
        }

        public void setOpenid(String openid) {
            mOpenid = openid;
        }

        public void setRemark(String remark) {
            mRemark = remark;
        }

        public void setRemarkIsExist(boolean remarkIsExist) {
            mRemarkIsExist = remarkIsExist;
        }
    }
}
