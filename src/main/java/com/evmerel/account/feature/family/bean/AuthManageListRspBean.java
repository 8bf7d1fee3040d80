/*
 * Gson-mapped authorization-management response. It carries two follow flags, a remaining count
 * and a list of rows. Each row exposes its fields only through read-only getters.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthManageListRspBean {
    @SerializedName("follower")
    public boolean mFollower;
    @SerializedName("following")
    public boolean mFollowing;
    @SerializedName("authInfoList")
    public List<AuthListItem> mAuthInfoList;
    @SerializedName("remainCount")
    public int mRemainCount;

    /**
     * Static, so Gson can create rows without an enclosing response. The fields are
     * package-private, so code outside this package reaches them only through the getters below.
     */
    public static class AuthListItem {
        @SerializedName("openid")
        String mOpenid;
        @SerializedName("avatar")
        String mAvatar;
        @SerializedName("encryptAccount")
        String mEncryptAccount;
        @SerializedName("remark")
        String mRemark;
        /**
         * Zero when the key is missing, as with every primitive here that Gson finds no value for.
         */
        @SerializedName("authStatus")
        int mAuthStatus;
        @SerializedName("authTip")
        String mAuthTip;
        @SerializedName("child")
        boolean mChild;
        @SerializedName("remarkIsExist")
        boolean mRemarkIsExist;

        public final int getAuthStatus() {
            return mAuthStatus;
        }

        public final String getAuthTip() {
            return mAuthTip;
        }

        public final String getAvatar() {
            return mAvatar;
        }

        public final String getEncryptAccount() {
            return mEncryptAccount;
        }

        public final String getOpenid() {
            return mOpenid;
        }

        public final String getRemark() {
            return mRemark;
        }

        public final boolean getChild() {
            return mChild;
        }

        public final boolean getRemarkIsExist() {
            return mRemarkIsExist;
        }
    }
}
