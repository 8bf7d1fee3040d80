/*
 * Carries one account's cached profile as Gson-mapped fields with getters and setters. The profile
 * holds the openid, nickname, avatar URL and local path, plain and encrypted phone, email, two
 * modification flags, a login type and a status. Equality and hashing use only the openid, so
 * collections treat entries with the same openid as one account. The two modification flags are
 * kept as strings, and isAvatarModified and isNicknameModified turn them into booleans.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 历史帐号数据类
 */
public class AccountHistoryData {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    @SerializedName("openid")
    String mOpenId;

    @SerializedName("nickName")
    String mNickName;

    @SerializedName("smallAvatarUrl")
    String mSmallAvatarUrl;

    @SerializedName("smallAvatarPath")
    String mSmallAvatarPath;

    @SerializedName("phonenum")
    String mPhoneNum;

    @SerializedName("encryPhoneNum")
    String mEncryPhoneNum;

    @SerializedName("email")
    private String mEmail;

    /**
     * A string flag: isAvatarModified returns true only for the exact value "1".
     */
    @SerializedName("hasModifyAvatar")
    private String mHasModifyAvatar;

    @SerializedName("hasModifyNickname")
    private String mHasModifyNickname;

    /**
     * These primitive ints read 0 when the JSON omits their key.
     */
    @SerializedName("loginType")
    int mLoginType;

    @SerializedName("status")
    int mStatus;

    /**
     * Identity is the openid alone. Two entries with equal openids match even if their nickname,
     * avatar or phone differ, and two entries with null openids also match.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountHistoryData that = (AccountHistoryData) o;
        return Objects.equals(mOpenId, that.mOpenId);
    }

    @Override
    public final int hashCode() {
        // Hashes only the openid, in line with equals, so hash-based sets keep one entry per
        // openid.
        return Objects.hash(mOpenId);
    }

    public final String getEmail() {
        return mEmail;
    }

    public final String getEncryPhoneNum() {
        return mEncryPhoneNum;
    }

    public final String getHasModifyAvatar() {
        return mHasModifyAvatar;
    }

    public final String getHasModifyNickname() {
        return mHasModifyNickname;
    }

    public final int getLoginType() {
        return mLoginType;
    }

    public final String getNickName() {
        return mNickName;
    }

    public final String getOpenId() {
        return mOpenId;
    }

    public final String getPhoneNum() {
        return mPhoneNum;
    }

    public final String getSmallAvatarPath() {
        return mSmallAvatarPath;
    }

    public final String getSmallAvatarUrl() {
        return mSmallAvatarUrl;
    }

    public final boolean isAvatarModified(){
        return "1".equals(mHasModifyAvatar);
    }

    /**
     * Null, "0" and "true" all give false.
     */
    public final boolean isNicknameModified(){
        return "1".equals(mHasModifyNickname);
    }

    public final void setEmail(String email) {
        mEmail = email;
    }

    public final void setEncryPhoneNum(String encryPhoneNum) {
        mEncryPhoneNum = encryPhoneNum;
    }

    public final void setHasModifyAvatar(String hasModifyAvatar) {
        mHasModifyAvatar = hasModifyAvatar;
    }

    public final void setHasModifyNickname(String hasModifyNickName) {
        mHasModifyNickname = hasModifyNickName;
    }

    public final void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public final void setStatus(int status) {
        mStatus = status;
    }

    public final void setNickName(String nickName) {
        mNickName = nickName;
    }

    public final void setOpenId(String openId) {
        mOpenId = openId;
    }

    public final void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public final void setSmallAvatarPath(String smallAvatarPath) {
        mSmallAvatarPath = smallAvatarPath;
    }

    public final void setSmallAvatarUrl(String smallAvatarUrl) {
        mSmallAvatarUrl = smallAvatarUrl;
    }

}
