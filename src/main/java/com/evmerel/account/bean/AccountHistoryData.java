/*
 * Gson record for one previously signed-in account: contact and avatar values, a login type, and a
 * nickname-changed marker. Identity rests on the openid alone: equals and hashCode both use only
 * mOpenId. Lists and hash sets therefore treat two records with the same openid as one account,
 * even when every other field differs.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AccountHistoryData {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    @SerializedName("encryPhoneNum")
    String mEncryPhoneNum;

    @SerializedName("loginType")
    int mLoginType;

    @SerializedName("nickName")
    String mNickName;

    @SerializedName("openid")
    String mOpenId;

    @SerializedName("phonenum")
    String mPhoneNum;

    @SerializedName("smallAvatarPath")
    String mSmallAvatarPath;

    @SerializedName("smallAvatarUrl")
    String mSmallAvatarUrl;
    /**
     * Kept as a string rather than a boolean, so it holds whatever text the JSON supplied.
     */
    @SerializedName("hasModifyNickname")
    private String mHasModifyNickname;
    @SerializedName("email")
    private String mEmail;

    /**
     * Only the exact class matches, so a subclass instance never equals this one; two records
     * whose openids are both null count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AccountHistoryData.class != obj.getClass()) {
            return false;
        }
        AccountHistoryData info = (AccountHistoryData) obj;
        return Objects.equals(mOpenId, info.mOpenId);
    }

    public String getEmail() {
        return mEmail;
    }

    public String getEncryPhoneNum() {
        return mEncryPhoneNum;
    }

    public String getHasModifyNickname() {
        return mHasModifyNickname;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public String getSmallAvatarPath() {
        return mSmallAvatarPath;
    }

    public String getSmallAvatarUrl() {
        return mSmallAvatarUrl;
    }

    /**
     * Agrees with equals by hashing the openid alone; a null openid hashes to 31. Because the hash
     * follows mOpenId, call setOpenId before the record goes into a hash set or map, not while it
     * is inside one.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mOpenId);
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setEncryPhoneNum(String encryPhoneNum) {
        mEncryPhoneNum = encryPhoneNum;
    }

    public void setHasModifyNickname(String hasModifyNickname) {
        mHasModifyNickname = hasModifyNickname;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setSmallAvatarPath(String smallAvatarPath) {
        mSmallAvatarPath = smallAvatarPath;
    }

    public void setSmallAvatarUrl(String smallAvatarUrl) {
        mSmallAvatarUrl = smallAvatarUrl;
    }
}
