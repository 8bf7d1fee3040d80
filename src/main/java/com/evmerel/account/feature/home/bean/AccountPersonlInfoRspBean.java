/*
 * Maps the personal-information reply into private fields with read-only getters: avatars in
 * several forms and their audit copies, nickname and signature audit values, email and phone in
 * plain and encrypted forms, region code, uuid, account name and an sk string. Several yes/no
 * facts arrive as numbers or strings rather than booleans: default avatar, default nickname and
 * real-name status are ints, while the has-modified flags are strings, so callers compare the raw
 * values themselves.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class AccountPersonlInfoRspBean {
    @SerializedName("auditAvatar")
    private String mAuditAvatar;
    @SerializedName("auditNickname")
    private String mAuditNickname;
    /**
     * Parsed from auditSignature; no getter in this class returns it.
     */
    @SerializedName("auditSignature")
    private String mAuditSignature;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("biggerAvatar")
    private String mBigAvatar;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("encryptEmail")
    private String mEncryptEmail;
    @SerializedName("encryptPhone")
    private String mEncryptPhone;
    @SerializedName("gifAvatar")
    private String mGifAvatar;
    /**
     * Kept as the raw string with no boolean conversion; a missing key yields null.
     */
    @SerializedName("hasModifyAvatar")
    private String mHasModifyAvatar;
    /**
     * Same raw-string handling as the avatar flag above.
     */
    @SerializedName("hasModifyNickname")
    private String mHasModifyNickname;
    /**
     * Integer from informationIntegrity; 0 when the key is missing.
     */
    @SerializedName("informationIntegrity")
    private int mInformationIntegrity;
    /**
     * The JSON key defaultpersonalizedAvatar fills this int, which getIsDefaultAvatar returns
     * unconverted.
     */
    @SerializedName("defaultpersonalizedAvatar")
    private int mIsDefaultAvatar;
    /**
     * Integer from defaultNickname, returned as is by getIsDefaultNickname.
     */
    @SerializedName("defaultNickname")
    private int mIsDefaultNickname;
    /**
     * Integer from isRealName; 0 when the key is absent.
     */
    @SerializedName("isRealName")
    private int mIsRealName;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("phonenum")
    private String mPhoneNum;
    @SerializedName("regionCode")
    private String mRegionCode;
    @SerializedName("sk")
    private String mSK;
    @SerializedName("transheadAvatar")
    private String mTransHeadAvatar;
    @SerializedName("uuid")
    private String mUUID;
    @SerializedName("name")
    private String mAccountName;
    @SerializedName("upemail")
    private String mUpEmail;
    @SerializedName("videoAvatar")
    private String mVideoAvatar;

    public final String getAccountName() {
        return this.mAccountName;
    }

    public final String getAuditAvatar() {
        return this.mAuditAvatar;
    }

    public final String getAuditNickname() {
        return this.mAuditNickname;
    }

    public final String getAvatar() {
        return this.mAvatar;
    }

    public final String getBigAvatar() {
        return this.mBigAvatar;
    }

    public final String getEmail() {
        return this.mEmail;
    }

    public final String getEncryptEmail() {
        return this.mEncryptEmail;
    }

    public final String getEncryptPhone() {
        return this.mEncryptPhone;
    }

    public final String getGifAvatar() {
        return this.mGifAvatar;
    }

    public final String getHasModifyAvatar() {
        return this.mHasModifyAvatar;
    }

    public final String getHasModifyNickname() {
        return this.mHasModifyNickname;
    }

    public final int getInformationIntegrity() {
        return this.mInformationIntegrity;
    }

    /**
     * Returns the raw int, so 0 can mean either an absent key or a server-sent 0.
     */
    public final int getIsDefaultAvatar() {
        return this.mIsDefaultAvatar;
    }

    public final int getIsDefaultNickname() {
        return this.mIsDefaultNickname;
    }

    public final int getIsRealName() {
        return this.mIsRealName;
    }

    public final String getNickName() {
        return this.mNickName;
    }

    public final String getPhoneNum() {
        return this.mPhoneNum;
    }

    public final String getRegionCode() {
        return this.mRegionCode;
    }

    public final String getSK() {
        return this.mSK;
    }

    public final String getTransHeadAvatar() {
        return this.mTransHeadAvatar;
    }

    public final String getUUID() {
        return this.mUUID;
    }

    public final String getUpEmail() {
        return this.mUpEmail;
    }

    public final String getVideoAvatar() {
        return this.mVideoAvatar;
    }

}
