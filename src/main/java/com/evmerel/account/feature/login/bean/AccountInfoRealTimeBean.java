/*
 * Gson-mapped holder for the big and small avatar, the nickname and a tip string, exposed only
 * through read-only getters.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class AccountInfoRealTimeBean {
    @SerializedName("biggerAvatar")
    String mBigAvatar;
    @SerializedName("nickName")
    String mNickNam;
    @SerializedName("smallAvatar")
    String mSmallAvatar;
    @SerializedName("tip")
    String mTip;

    public final String getBigAvatar() {
        return this.mBigAvatar;
    }

    public final String getNickName() {
        return this.mNickNam;
    }

    public final String getSmallAvatar() {
        return this.mSmallAvatar;
    }

    public final String getTip() {
        return this.mTip;
    }
}
