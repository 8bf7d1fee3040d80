/*
 * Holds the extra account response fields that Gson fills from JSON on top of what AccountInfo
 * already carries, each tied to its wire key by @SerializedName. Every field is marked
 * @Expose(serialize = false), so a Gson instance built to honor @Expose reads these keys but never
 * writes them out, while a plain Gson instance ignores the annotation. Most getters return the raw
 * field. The int-coded flags become booleans by comparing with 1. Setters exist for only some
 * fields, so callers can patch those values after parsing.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 在 AccountInfo 基础上扩展的字段，均只参与反序列化，不参与序列化。
 */
public class AccountInfoEx extends AccountInfo {

    /**
     * All fields here are package-private except mHasModifyNickname, so other classes in this
     * package can read or change them directly without the accessors.
     */
    @SerializedName("authAppRandomNum")
    @Expose(serialize = false)
    String mAuthAppRandomNum;

    @SerializedName("smallAvatar")
    @Expose(serialize = false)
    String mSmallAvatar;

    /**
     * Stays 0 when the key is absent, so isSupportFastLogin reports false unless the response
     * sends exactly 1.
     */
    @SerializedName("fastLoginFlag")
    @Expose(serialize = false)
    int fastLoginFlag;

    @SerializedName("randomNum")
    @Expose(serialize = false)
    String randomNum;

    /**
     * Starts at 1 so that a response without idVerifyFlag still reads as verified through
     * getVerifyFlag. The class has an implicit no-arg constructor, which Gson runs, so this
     * initializer applies before any JSON values are set. An explicit 0 or 2 turns the flag off.
     */
    @SerializedName("idVerifyFlag")
    @Expose(serialize = false)
    int verifyFlag = 1;

    @SerializedName("encryptAccount")
    @Expose(serialize = false)
    String encryptAccount;

    @SerializedName("account")
    @Expose(serialize = false)
    String account;

    @SerializedName("usualLoginModel")
    @Expose(serialize = false)
    String usualLoginModel;

    @SerializedName("usualLoginCity")
    @Expose(serialize = false)
    String usualLoginCity;

    @SerializedName("avatar")
    @Expose(serialize = false)
    String avatar;

    @SerializedName("bigAvatar")
    @Expose(serialize = false)
    String bigAvatar;

    @SerializedName("picUrl")
    @Expose(serialize = false)
    String picUrl;

    @SerializedName("maskphonenum")
    @Expose(serialize = false)
    String maskphonenum;

    @SerializedName("maskAccount")
    @Expose(serialize = false)
    String maskAccount;

    @SerializedName("bizzCode")
    @Expose(serialize = false)
    String bizzCode;

    @SerializedName("codeType")
    @Expose(serialize = false)
    String codeType;

    @SerializedName("simplePwdFlag")
    @Expose(serialize = false)
    boolean simplePwdFlag;

    @SerializedName("simplePwdNoteBox")
    @Expose(serialize = false)
    int simplePwdNoteBox;

    @SerializedName("mnoVerifySwitch")
    @Expose(serialize = false)
    String mMnoVerifySwitch;

    @SerializedName("toast")
    @Expose(serialize = false)
    boolean mToast;

    /**
     * An int rather than a boolean on the wire. isReplayAccount accepts only 1, so 0, 2 or a
     * missing key all count as false.
     */
    @SerializedName("isReplayNum")
    @Expose(serialize = false)
    int isReplayNum;

    @SerializedName("realNameInfo")
    @Expose(serialize = false)
    String mRealNameInfo;

    @SerializedName("realName")
    @Expose(serialize = false)
    String mRealName;

    @SerializedName("weChatNickName")
    @Expose(serialize = false)
    String mWechatNickName;

    @SerializedName("weChatAvatar")
    @Expose(serialize = false)
    String mWechatAvatar;

    @SerializedName("vivoNickName")
    @Expose(serialize = false)
    String mVivoNickName;

    @SerializedName("vivoAvatar")
    @Expose(serialize = false)
    String mVivoAvatar;

    @SerializedName("verifyRandomNum")
    @Expose(serialize = false)
    String mOneKeyVerifyRandomNum;

    @SerializedName("nickName")
    @Expose(serialize = false)
    String mNickname;

    @SerializedName("encryptName")
    @Expose(serialize = false)
    String mEncryptName;

    /**
     * This is the only private field in the class, so other code in the package must use its
     * getter and setter.
     */
    @SerializedName("hasModifyNickname")
    @Expose(serialize = false)
    private String mHasModifyNickname;

    @SerializedName("valueLevel")
    @Expose(serialize = false)
    String mValueLevel;

    @SerializedName("linkUrl")
    @Expose(serialize = false)
    String mLinkUrl;

    @SerializedName("title1")
    @Expose(serialize = false)
    String mTitleOne;

    @SerializedName("title2")
    @Expose(serialize = false)
    String mTitleTwo;

    /**
     * Both content lists stay null when their keys are missing, and Gson builds them as ArrayList
     * instances holding the JSON strings in their original order.
     */
    @SerializedName("contentList1")
    @Expose(serialize = false)
    ArrayList<String> mContentOne;

    @SerializedName("contentList2")
    @Expose(serialize = false)
    ArrayList<String> mContentTwo;

    @SerializedName("unfamiliarDevice")
    @Expose(serialize = false)
    String mUnfamiliarDevice;

    @SerializedName("setPwdRandomNum")
    @Expose(serialize = false)
    String mSetPwdRandom;

    @SerializedName("areaCode")
    @Expose(serialize = false)
    String mAreaCode;

    /**
     * Mapped from the key needSetPwd. It has no setter, so outside this package only
     * deserialization can change it.
     */
    @SerializedName("needSetPwd")
    @Expose(serialize = false)
    boolean mIsNeedSetPwd;

    /**
     * Comes from the JSON key register, even though the accessors call it LoginOneKeyRegister.
     */
    @SerializedName("register")
    @Expose(serialize = false)
    boolean mIsLoginOneKeyRegister;

    @SerializedName("originbindNickName")
    @Expose(serialize = false)
    String mOriginNickName;

    /**
     * Defaults to true, so assisted verification stays on unless the response sends false or
     * setAssistVerify clears it.
     */
    @SerializedName("assistVerify")
    @Expose(serialize = false)
    boolean mAssistVerify = true;
    @SerializedName("hideVerifyCodeLoginTips")
    @Expose(serialize = false)
    boolean mHideVerifyCode;

    /**
     * Kept as the raw string from oneKeyTimeoutLimit. Any numeric parsing and any handling of null
     * or empty values is left to callers.
     */
    @SerializedName("oneKeyTimeoutLimit")
    @Expose(serialize = false)
    String mOneKeyLimitTime;

    @SerializedName("iccidLoginCredentials")
    @Expose(serialize = false)
    String mIccIdCredentials;

    @SerializedName("registerDate")
    @Expose(serialize = false)
    String mRegisterDate;

    @SerializedName("origin")
    @Expose(serialize = false)
    String mOrigin;

    @SerializedName("secretUUID")
    @Expose(serialize = false)
    String mSecretUUID;

    public String getAccount() {
        return this.account;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public String getAuthAppRandomNum() {
        return this.mAuthAppRandomNum;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBigAvatar() {
        return this.bigAvatar;
    }

    public String getBizzCode() {
        return this.bizzCode;
    }

    public String getCodeType() {
        return this.codeType;
    }

    /**
     * Returns the same list object the field holds, not a copy, so a caller's changes are visible
     * here. The result may be null.
     */
    public ArrayList<String> getContentOne() {
        return mContentOne;
    }

    public ArrayList<String> getContentTwo() {
        return mContentTwo;
    }

    public String getEncryptAccount() {
        return this.encryptAccount;
    }

    public String getEncryptName() {
        return mEncryptName;
    }

    public String getHasModifyNickname() {
        return this.mHasModifyNickname;
    }

    /**
     * Reads the value parsed from the key iccidLoginCredentials.
     */
    public String getIccidCredentials() {
        return this.mIccIdCredentials;
    }

    /**
     * Reflects the JSON key register unless setIsLoginOneKeyRegister has overwritten it since
     * parsing.
     */
    public boolean getIsLoginOneKeyRegister() {
        return mIsLoginOneKeyRegister;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getMaskAccount() {
        return this.maskAccount;
    }

    public String getMaskphonenum() {
        return this.maskphonenum;
    }

    public String getMnoVerifySwitch() {
        return mMnoVerifySwitch;
    }

    public String getNickname() {
        return mNickname;
    }

    /**
     * May be null when the response omits oneKeyTimeoutLimit and no setter call has filled it.
     */
    public String getOneKeyLimitTime() {
        return this.mOneKeyLimitTime;
    }

    /**
     * Backed by the JSON key verifyRandomNum, not oneKeyVerifyRandomNum.
     */
    public String getOneKeyVerifyRandomNum() {
        return this.mOneKeyVerifyRandomNum;
    }

    public String getOrigin() {
        return this.mOrigin;
    }

    /**
     * Backed by the JSON key originbindNickName.
     */
    public String getOriginNickName() {
        return this.mOriginNickName;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getRandomNum() {
        return this.randomNum;
    }

    public String getRealName() {
        return this.mRealName;
    }

    public String getRealNameInfo() {
        return this.mRealNameInfo;
    }

    public String getRegisterDate() {
        return this.mRegisterDate;
    }

    public String getSecretUUID() {
        return this.mSecretUUID;
    }

    public String getSetPwdRandom() {
        return mSetPwdRandom;
    }

    public boolean getSimplePwdFlag() {
        return this.simplePwdFlag;
    }

    public int getSimplePwdNoteBox() {
        return this.simplePwdNoteBox;
    }

    public String getSmallAvatar() {
        return this.mSmallAvatar;
    }

    public String getTitleOne() {
        return mTitleOne;
    }

    public String getTitleTwo() {
        return mTitleTwo;
    }

    public boolean getToast() {
        return mToast;
    }

    public String getUnfamiliarDevice() {
        return mUnfamiliarDevice;
    }

    public String getUsualLoginCity() {
        return this.usualLoginCity;
    }

    public String getUsualLoginModel() {
        return this.usualLoginModel;
    }

    public String getValueLevel() {
        return mValueLevel;
    }

    /**
     * Converts the int flag by equality with 1. With the default of 1, an absent key gives true,
     * while idVerifyFlag 0 gives false.
     */
    public boolean getVerifyFlag() {
        return this.verifyFlag == 1;
    }

    public String getVivoAvatar() {
        return mVivoAvatar;
    }

    public String getVivoNickName() {
        return mVivoNickName;
    }

    public String getWechatAvatar() {
        return this.mWechatAvatar;
    }

    public String getWechatNickName() {
        return this.mWechatNickName;
    }

    /**
     * Returns true when the response never mentioned assistVerify, because of the field default.
     */
    public boolean isAssistVerify() {
        return this.mAssistVerify;
    }

    public boolean isHideVerifyCode() {
        return this.mHideVerifyCode;
    }

    public boolean isNeedSetPwd() { return this.mIsNeedSetPwd; }

    /**
     * Only isReplayNum == 1 counts. For example, a value of 2 still returns false.
     */
    public boolean isReplayAccount() {
        return this.isReplayNum == 1;
    }

    /**
     * Only fastLoginFlag == 1 enables fast login. The default 0 and any other number return false.
     */
    public boolean isSupportFastLogin() {
        return this.fastLoginFlag == 1;
    }

    /**
     * Setters cover only part of the fields. Fields without one, such as avatar, bigAvatar or the
     * title fields, can be changed only by deserialization or by code in this package.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    /**
     * Overrides either the parsed value or the default of true.
     */
    public void setAssistVerify(boolean z) {
        this.mAssistVerify = z;
    }

    public void setAuthAppRandomNum(String authAppRandomNum) {
        this.mAuthAppRandomNum = authAppRandomNum;
    }

    public void setBizzCode(String str) {
        this.bizzCode = str;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setEncryptAccount(String str) {
        this.encryptAccount = str;
    }

    public void setEncryptName(String name) {
        this.mEncryptName = name;
    }

    public void setHasModifyNickname(String hasModifyNickname) {
        this.mHasModifyNickname = hasModifyNickname;
    }

    public void setHideVerifyCode(boolean z) {
        this.mHideVerifyCode = z;
    }

    public void setIccidCredentials(String iccIdCredentials) {
        this.mIccIdCredentials = iccIdCredentials;
    }

    /**
     * Overwrites the value that Gson read from the key register.
     */
    public void setIsLoginOneKeyRegister(boolean z) {
        this.mIsLoginOneKeyRegister = z;
    }

    public void setMaskphonenum(String maskphonenum) {
        this.maskphonenum = maskphonenum;
    }

    public void setMnoVerifySwitch(String mnoVerifySwitch) {
        this.mMnoVerifySwitch = mnoVerifySwitch;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public void setOneKeyLimitTime(String limitTime) {
        this.mOneKeyLimitTime = limitTime;
    }

    public void setOneKeyVerifyRandomNum(String num) {
        this.mOneKeyVerifyRandomNum = num;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public void setRealName(String realName) {
        this.mRealName = realName;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.mRealNameInfo = realNameInfo;
    }

    public void setRegisterDate(String date) {
        this.mRegisterDate = date;
    }

    public void setSecretUUID(String secretUUID) {
        this.mSecretUUID = secretUUID;
    }

    public void setSimplePwdFlag(boolean simplePwdFlag) {
        this.simplePwdFlag = simplePwdFlag;
    }

    /**
     * Takes the raw int that getSimplePwdNoteBox later returns unchanged.
     */
    public void setSimplePwdNoteBox(int i) {
        this.simplePwdNoteBox = i;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.mSmallAvatar = smallAvatar;
    }

    public void setUnfamiliarDevice(String unfamiliarDevice) {
        this.mUnfamiliarDevice = unfamiliarDevice;
    }

    public void setUsualLoginCity(String usualLoginCity) {
        this.usualLoginCity = usualLoginCity;
    }

    public void setUsualLoginModel(String usualLoginModel) {
        this.usualLoginModel = usualLoginModel;
    }

    public void setValueLevel(String valueLevel) {
        this.mValueLevel = valueLevel;
    }
}
