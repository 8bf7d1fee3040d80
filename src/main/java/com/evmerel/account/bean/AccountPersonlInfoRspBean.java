/*
 * Receives an account profile from JSON: phone and email in plain and encrypted form, a region
 * code, int flags, names, avatars, audit-stage values and an integrity number. Each field is
 * mapped by @SerializedName. All twenty fields have one getter and one setter each, and these only
 * read and write. Nothing here derives, validates or merges values, so every choice between
 * related fields falls to the caller.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @BelongsPackage: com.evmerel.account.bean
 */
public class AccountPersonlInfoRspBean {

    @SerializedName("phonenum")
    private String mPhoneNum;
    /**
     * Plain and encrypted forms come from separate keys and are stored independently. This bean
     * never derives one form from the other.
     */
    @SerializedName("encryptPhone")
    private String mEncryptPhone;
    @SerializedName("regionCode")
    private String mRegionCode;
    @SerializedName("email")
    private String mEmail;
    /**
     * The "upemail" key is held apart from "email", and both are kept exactly as sent.
     */
    @SerializedName("upemail")
    private String mUpEmail;
    @SerializedName("encryptEmail")
    private String mEncryptEmail;
    @SerializedName("isRealName")
    private int mIsRealName;
    @SerializedName("sk")
    private String mSK;
    @SerializedName("name")
    private String mAccountName;
    @SerializedName("uuid")
    private String mUUID;
    @SerializedName("nickname")
    private String mNickName;
    /**
     * The nickname and its audit counterpart come from separate keys and are never combined. The
     * caller decides which one to show.
     */
    @SerializedName("auditNickname")
    private String mAuditNickname;
    /**
     * Held as a string rather than a boolean or int, so test its text. It is null when the key is
     * missing.
     */
    @SerializedName("hasModifyNickname")
    private String mHasModifyNickname;
    /**
     * An int read from "defaultNickname", unlike the string-typed hasModifyNickname next to it. A
     * missing key leaves 0.
     */
    @SerializedName("defaultNickname")
    private int mIsDefaultNickname;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("biggerAvatar")
    private String mBigAvatar;

    //判断头像是否为默认头像，1-是默认头像，0-不是默认头像
    @SerializedName("defaultpersonalizedAvatar")
    private int mIsDefaultAvatar;
    //个性签名
    @SerializedName("auditSignature")
    private String mAuditSignature;
    //审核中的头像
    @SerializedName("auditAvatar")
    private String mAuditAvatar;

    //信息完整度
    @SerializedName("informationIntegrity")
    private int mInformationIntegrity;

    public String getAccountName() {
        return mAccountName;
    }

    public String getAuditAvatar() {
        return mAuditAvatar;
    }

    public String getAuditNickname() {
        return mAuditNickname;
    }

    public String getAuditSignature() {
        return mAuditSignature;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getBigAvatar() {
        return mBigAvatar;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getEncryptEmail() {
        return mEncryptEmail;
    }

    public String getEncryptPhone() {
        return mEncryptPhone;
    }

    public String getHasModifyNickname() {
        return mHasModifyNickname;
    }

    /**
     * A plain int with no range enforced here. It is 0 when the key is absent.
     */
    public int getInformationIntegrity() {
        return mInformationIntegrity;
    }

    /**
     * Per the field's note, 1 means the default avatar. An absent key also leaves 0, so a reply
     * missing this key reads as a non-default avatar.
     */
    public int getIsDefaultAvatar() {
        return mIsDefaultAvatar;
    }

    public int getIsDefaultNickname() {
        return mIsDefaultNickname;
    }

    public int getIsRealName() {
        return mIsRealName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getSK() {
        return mSK;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getUpEmail() {
        return mUpEmail;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAuditAvatar(String auditAvatar) {
        mAuditAvatar = auditAvatar;
    }

    public void setAuditNickname(String auditNickname) {
        mAuditNickname = auditNickname;
    }

    public void setAuditSignature(String auditSignature) {
        mAuditSignature = auditSignature;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBigAvatar(String bigAvatar) {
        mBigAvatar = bigAvatar;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setEncryptEmail(String encryptEmail) {
        mEncryptEmail = encryptEmail;
    }

    public void setEncryptPhone(String encryptPhone) {
        mEncryptPhone = encryptPhone;
    }

    public void setHasModifyNickname(String hasModifyNickname) {
        mHasModifyNickname = hasModifyNickname;
    }

    public void setInformationIntegrity(int informationIntegrity) {
        mInformationIntegrity = informationIntegrity;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        mIsDefaultAvatar = isDefaultAvatar;
    }

    public void setIsDefaultNickname(int isDefaultNickname) {
        mIsDefaultNickname = isDefaultNickname;
    }

    public void setIsRealName(int isRealName) {
        mIsRealName = isRealName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    public void setSK(String SK) {
        mSK = SK;
    }

    public void setUUID(String UUID) {
        mUUID = UUID;
    }

    public void setUpEmail(String upEmail) {
        mUpEmail = upEmail;
    }

}
