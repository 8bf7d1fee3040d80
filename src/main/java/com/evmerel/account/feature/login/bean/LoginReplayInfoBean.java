/*
 * Gson-mapped, read-only record of an account: the account string, avatar, the "encryptPhone"
 * value, nickname, real name, registration date and an assist-verify flag.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class LoginReplayInfoBean {
    @SerializedName("account")
    private String mAccount;
    /**
     * Stays false when "assistVerify" is missing from the JSON.
     */
    @SerializedName("assistVerify")
    private boolean mAssistVerify;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("encryptPhone")
    private String mEncryptPhone;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("realName")
    private String mRealName;
    /**
     * The registration date is kept as the raw string from the response; nothing here parses it.
     */
    @SerializedName("registerDate")
    private String mRegisterDate;

    public final String getAccount() {
        return this.mAccount;
    }

    public final boolean isAssistVerify() {
        return this.mAssistVerify;
    }

    public final String getAvatar() {
        return this.mAvatar;
    }

    public final String getEncryptPhone() {
        return this.mEncryptPhone;
    }

    public final String getNickName() {
        return this.mNickName;
    }

    public final String getRealName() {
        return this.mRealName;
    }

    public final String getRegisterDate() {
        return this.mRegisterDate;
    }
}
