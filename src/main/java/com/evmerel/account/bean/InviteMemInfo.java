/*
 * Gson maps a member record used in invitation flows into this Serializable object: nickname,
 * account, avatar URL, random number, picture URL, openid, message expiry and account remark, all
 * as strings. Fields are public and also have setters, so Gson, direct writes and setters all
 * change the same state. Serializable lets the record pass in an Intent or Bundle extra.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteMemInfo implements Serializable{
    /**
     * Must stay 1 so serialized copies of this class keep loading.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("nickname")
    public String mNickName;
    @SerializedName("account")
    public String mAccountName;
    @SerializedName("avatar")
    public String mAvatarUrl;
    @SerializedName("randomNum")
    public String mRandomNum;
    @SerializedName("picUrl")
    public String mPicUrl;
    @SerializedName("openid")
    public String mOpenId;
    /**
     * The expiry arrives as a String rather than a number, so any time comparison must parse it
     * first. It is null when the key is absent.
     */
    @SerializedName("msgExpire")
    public String mMsgExpire;
    @SerializedName("accountRemark")
    public String mAccountRemark;

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountRemark() {
        return mAccountRemark;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getMsgExpire() {
        return mMsgExpire;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public void setAccountName(String pAccountName) {
        mAccountName = pAccountName;
    }

    public void setAccountRemark(String pAccountRemark) {
        mAccountRemark = pAccountRemark;
    }

    public void setAvatarUrl(String pAvatarUrl) {
        mAvatarUrl = pAvatarUrl;
    }

    public void setMsgExpire(String pMsgExpire) {
        mMsgExpire = pMsgExpire;
    }

    public void setNickName(String pNickName) {
        mNickName = pNickName;
    }

    public void setOpenId(String pOpenId) {
        mOpenId = pOpenId;
    }

    public void setPicUrl(String pPicUrl) {
        mPicUrl = pPicUrl;
    }

    public void setRandomNum(String pRandomNum) {
        mRandomNum = pRandomNum;
    }

    @Override
    public String toString() {
        // Prints every field, including openid and random number, so the output can expose account
        // identifiers when logged.
        return "InviteMemInfo{" +
                "mNickName='" + mNickName + '\'' +
                ", mAccountName='" + mAccountName + '\'' +
                ", mAvatarUrl='" + mAvatarUrl + '\'' +
                ", mRandomNum='" + mRandomNum + '\'' +
                ", mPicUrl='" + mPicUrl + '\'' +
                ", mOpenId='" + mOpenId + '\'' +
                ", mMsgExpire='" + mMsgExpire + '\'' +
                ", mAccountRemark='" + mAccountRemark + '\'' +
                '}';
    }
}
