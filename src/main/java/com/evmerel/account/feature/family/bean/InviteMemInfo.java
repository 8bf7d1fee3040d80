/*
 * Serializable, Gson-mapped details of an invited member: nickname, account, avatar, random
 * number, picture link, openid, expiry and remark, all held as strings. The fields are public and
 * have matching getters and setters. toString lists every field and hands the last one, with the
 * closing text, to AuthInfoTextHelpers.appendPairToText.
 */
package com.evmerel.account.feature.family.bean;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteMemInfo implements Serializable {
    /**
     * Kept fixed so previously serialized instances still read back. Changing it makes older
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1;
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
     * Held as a String here, whereas FamilyReInviteBean keeps a value under the same key as an
     * int.
     */
    @SerializedName("msgExpire")
    public String mMsgExpire;
    @SerializedName("accountRemark")
    public String mAccountRemark;

    public String getAccountName() {
        return this.mAccountName;
    }

    public String getAccountRemark() {
        return this.mAccountRemark;
    }

    public String getAvatarUrl() {
        return this.mAvatarUrl;
    }

    public String getMsgExpire() {
        return this.mMsgExpire;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public String getOpenId() {
        return this.mOpenId;
    }

    public String getPicUrl() {
        return this.mPicUrl;
    }

    public String getRandomNum() {
        return this.mRandomNum;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public void setAccountRemark(String accountRemark) {
        this.mAccountRemark = accountRemark;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public void setMsgExpire(String msgExpire) {
        this.mMsgExpire = msgExpire;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }

    public void setRandomNum(String randomNum) {
        this.mRandomNum = randomNum;
    }

    /**
     * A null field prints as null inside its quotes, for example mPicUrl='null', because
     * StringBuilder.append writes "null" for a null string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("InviteMemInfo{mNickName='");
        sb.append(this.mNickName);
        sb.append("', mAccountName='");
        sb.append(this.mAccountName);
        sb.append("', mAvatarUrl='");
        sb.append(this.mAvatarUrl);
        sb.append("', mRandomNum='");
        sb.append(this.mRandomNum);
        sb.append("', mPicUrl='");
        sb.append(this.mPicUrl);
        sb.append("', mOpenId='");
        sb.append(this.mOpenId);
        sb.append("', mMsgExpire='");
        sb.append(this.mMsgExpire);
        sb.append("', mAccountRemark='");
        return AuthInfoTextHelpers.appendPairToText(this.mAccountRemark, "'}", sb);
    }
}
