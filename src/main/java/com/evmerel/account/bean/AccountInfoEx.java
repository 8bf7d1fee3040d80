/*
 * Extends the base account record with the extra values a sign-in or account response may carry:
 * avatars and nicknames from several sources, masked and encrypted account forms, random numbers
 * and credentials for follow-up steps, password and verification flags, and prompt texts. Gson
 * fills every field from the key in its @SerializedName. Each field is @Expose(serialize = false),
 * so a Gson built to honor @Expose reads them but never writes them back out. Several integer
 * flags become booleans by comparison with 1, and two fields start at non-default values that
 * survive when their keys are absent.
 */
package com.evmerel.account.bean;

import com.evmerel.account.base.bean.AccountInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountInfoEx extends AccountInfo {

    /**
     * Fields are package-private, so other classes in this package can read them directly. Several
     * of them, such as avatar and maskAccount, have getters but no setters and are filled only
     * from JSON.
     */
    @Expose(serialize = false)
    @SerializedName("account")
    String account;
    @Expose(serialize = false)
    @SerializedName("avatar")
    String avatar;
    @Expose(serialize = false)
    @SerializedName("bigAvatar")
    String bigAvatar;
    @Expose(serialize = false)
    @SerializedName("codeType")
    String codeType;
    @Expose(serialize = false)
    @SerializedName("encryptAccount")
    String encryptAccount;
    /**
     * This field and isReplayNum below are int flags that their getters turn into booleans by
     * testing for exactly 1, so 0, 2 or an absent key all read as false.
     */
    @Expose(serialize = false)
    @SerializedName("fastLoginFlag")
    int fastLoginFlag;
    @Expose(serialize = false)
    @SerializedName("isReplayNum")
    int isReplayNum;

    @Expose(serialize = false)
    @SerializedName("maskAccount")
    String maskAccount;
    @Expose(serialize = false)
    @SerializedName("origin")
    String mOrigin;
    @Expose(serialize = false)
    @SerializedName("originbindNickName")
    String mOriginNickName;
    /**
     * Returned unchanged by getRandomNum; the other random-number values arrive under
     * "setPwdRandomNum" and "authAppRandomNum" and are kept in their own fields.
     */
    @Expose(serialize = false)
    @SerializedName("randomNum")
    String randomNum;
    @Expose(serialize = false)
    @SerializedName("realName")
    String mRealName;
    @Expose(serialize = false)
    @SerializedName("realNameInfo")
    String mRealNameInfo;
    @Expose(serialize = false)
    @SerializedName("encryptName")
    String mEncryptName;
    @Expose(serialize = false)
    @SerializedName("secretUUID")
    String mSecretUUID;
    @Expose(serialize = false)
    @SerializedName("smallAvatar")
    String mSmallAvatar;
    @Expose(serialize = false)
    @SerializedName("vivoAvatar")
    String mVivoAvatar;
    @Expose(serialize = false)
    @SerializedName("vivoNickName")
    String mVivoNickName;
    @Expose(serialize = false)
    @SerializedName("weChatAvatar")
    String mWechatAvatar;
    @Expose(serialize = false)
    @SerializedName("weChatNickName")
    String mWechatNickName;
    @Expose(serialize = false)
    @SerializedName("register")
    boolean mIsLoginOneKeyRegister;

    @Expose(serialize = false)
    @SerializedName("picUrl")
    String picUrl;

    @Expose(serialize = false)
    @SerializedName("linkUrl")
    String mLinkUrl;

    @Expose(serialize = false)
    @SerializedName("hideVerifyCodeLoginTips")
    boolean mHideVerifyCode;

    /**
     * "nickName" is stored here, separately from the other nickname fields, which come from their
     * own keys.
     */
    @Expose(serialize = false)
    @SerializedName("nickName")
    String mNickname;

    @Expose(serialize = false)
    @SerializedName("bizzCode")
    String bizzCode;

    @Expose(serialize = false)
    @SerializedName("iccidLoginCredentials")
    String mIccIdCredentials;

    /**
     * simplePwdFlag arrives as a JSON boolean, while simplePwdNoteBox below is passed through as a
     * raw int that this class does not interpret.
     */
    @Expose(serialize = false)
    @SerializedName("simplePwdFlag")
    boolean simplePwdFlag;

    @Expose(serialize = false)
    @SerializedName("simplePwdNoteBox")
    int simplePwdNoteBox;

    @Expose(serialize = false)
    @SerializedName("usualLoginModel")
    String usualLoginModel;

    @Expose(serialize = false)
    @SerializedName("usualLoginCity")
    String usualLoginCity;

    /**
     * Has no setter; it is set only from the "toast" key and reads false when that key is missing.
     */
    @Expose(serialize = false)
    @SerializedName("toast")
    boolean mToast;

    @Expose(serialize = false)
    @SerializedName("unfamiliarDevice")
    String mUnfamiliarDevice;

    @Expose(serialize = false)
    @SerializedName("valueLevel")
    String mValueLevel;

    /**
     * The getters return these list objects themselves, so a caller that edits a returned list
     * changes this record. Both lists stay null when their keys are missing.
     */
    @Expose(serialize = false)
    @SerializedName("contentList1")
    ArrayList<String> mContentOne;

    @Expose(serialize = false)
    @SerializedName("contentList2")
    ArrayList<String> mContentTwo;

    /**
     * title1 and title2 are plain strings stored apart from contentList1 and contentList2; nothing
     * here checks that a title has matching content.
     */
    @Expose(serialize = false)
    @SerializedName("title1")
    String mTitleOne;

    @Expose(serialize = false)
    @SerializedName("title2")
    String mTitleTwo;
    @Expose(serialize = false)
    @SerializedName("needSetPwd")
    boolean mIsNeedSetPwd;
    @Expose(serialize = false)
    @SerializedName("setPwdRandomNum")
    String mSetPwdRandom;
    @Expose(serialize = false)
    @SerializedName("areaCode")
    String mAreaCode;
    /**
     * Starts at true, and Gson keeps that value because the class is built through its implicit
     * no-argument constructor. A response without "assistVerify" therefore still reads as true;
     * only an explicit false turns it off.
     */
    @Expose(serialize = false)
    @SerializedName("assistVerify")
    boolean mAssistVerify = true;
    @Expose(serialize = false)
    @SerializedName("authAppRandomNum")
    String mAuthAppRandomNum;

    /**
     * Defaults to 1 for the same reason, so getVerifyFlag returns true when "idVerifyFlag" is
     * missing; only a value other than 1, such as 0, makes it false.
     */
    @Expose(serialize = false)
    @SerializedName("idVerifyFlag")
    int verifyFlag = 1;

    /**
     * Kept as the text the response sent; it is not parsed into a date here.
     */
    @Expose(serialize = false)
    @SerializedName("registerDate")
    String mRegisterDate;
    /**
     * Unlike most fields here, this one is private and holds a string rather than a boolean, so
     * callers compare its text.
     */
    @SerializedName("hasModifyNickname")
    @Expose(serialize = false)
    private String mHasModifyNickname;

    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public String getAuthAppRandomNum() {
        return mAuthAppRandomNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public String getBizzCode() {
        return bizzCode;
    }

    public String getCodeType() {
        return codeType;
    }

    public ArrayList<String> getContentOne() {
        return mContentOne;
    }

    public ArrayList<String> getContentTwo() {
        return mContentTwo;
    }

    public String getEncryptAccount() {
        return encryptAccount;
    }

    public String getEncryptName() {
        return mEncryptName;
    }

    public String getHasModifyNickname() {
        return mHasModifyNickname;
    }

    public String getIccidCredentials() {
        return mIccIdCredentials;
    }

    public boolean getIsLoginOneKeyRegister() {
        return mIsLoginOneKeyRegister;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getMaskAccount() {
        return maskAccount;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public String getOriginNickName() {
        return mOriginNickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getRealNameInfo() {
        return mRealNameInfo;
    }

    public String getRegisterDate() {
        return mRegisterDate;
    }

    public String getSecretUUID() {
        return mSecretUUID;
    }

    public String getSetPwdRandom() {
        return mSetPwdRandom;
    }

    public boolean getSimplePwdFlag() {
        return simplePwdFlag;
    }

    public int getSimplePwdNoteBox() {
        return simplePwdNoteBox;
    }

    public String getSmallAvatar() {
        return mSmallAvatar;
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
        return usualLoginCity;
    }

    public String getUsualLoginModel() {
        return usualLoginModel;
    }

    public String getValueLevel() {
        return mValueLevel;
    }

    public boolean getVerifyFlag() {
        return verifyFlag == 1;
    }

    public String getVivoAvatar() {
        return mVivoAvatar;
    }

    public String getVivoNickName() {
        return mVivoNickName;
    }

    public String getWechatAvatar() {
        return mWechatAvatar;
    }

    public String getWechatNickName() {
        return mWechatNickName;
    }

    public boolean isAssistVerify() {
        return mAssistVerify;
    }

    public boolean isHideVerifyCode() {
        return mHideVerifyCode;
    }

    public boolean isNeedSetPwd() {
        return mIsNeedSetPwd;
    }

    public boolean isReplayAccount() {
        return isReplayNum == 1;
    }

    public boolean isSupportFastLogin() {
        return fastLoginFlag == 1;
    }

    /**
     * Setters cover only some fields; each overwrites the value with no checks, so null is
     * accepted and later read back as null.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public void setAssistVerify(boolean assistVerify) {
        mAssistVerify = assistVerify;
    }

    public void setAuthAppRandomNum(String authAppRandomNum) {
        mAuthAppRandomNum = authAppRandomNum;
    }

    public void setBizzCode(String bizzCode) {
        this.bizzCode = bizzCode;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setEncryptAccount(String encryptAccount) {
        this.encryptAccount = encryptAccount;
    }

    public void setEncryptName(String encryptName) {
        mEncryptName = encryptName;
    }

    public void setHasModifyNickname(String hasModifyNickname) {
        mHasModifyNickname = hasModifyNickname;
    }

    public void setHideVerifyCode(boolean hideVerifyCode) {
        mHideVerifyCode = hideVerifyCode;
    }

    public void setIccidCredentials(String iccidLoginCredentials) {
        mIccIdCredentials = iccidLoginCredentials;
    }

    public void setIsLoginOneKeyRegister(boolean isLoginOneKeyRegister) {
        mIsLoginOneKeyRegister = isLoginOneKeyRegister;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public void setRealName(String realName) {
        mRealName = realName;
    }

    public void setRealNameInfo(String realNameInfo) {
        mRealNameInfo = realNameInfo;
    }

    public void setRegisterDate(String registerDate) {
        mRegisterDate = registerDate;
    }

    public void setSecretUUID(String secretUUID) {
        mSecretUUID = secretUUID;
    }

    public void setSimplePwdFlag(boolean simplePwdFlag) {
        this.simplePwdFlag = simplePwdFlag;
    }

    public void setSimplePwdNoteBox(int simplePwdNoteBox) {
        this.simplePwdNoteBox = simplePwdNoteBox;
    }

    public void setSmallAvatar(String smallAvatar) {
        mSmallAvatar = smallAvatar;
    }

    public void setUnfamiliarDevice(String unfamiliarDevice) {
        mUnfamiliarDevice = unfamiliarDevice;
    }

    public void setUsualLoginCity(String usualLoginCity) {
        this.usualLoginCity = usualLoginCity;
    }

    public void setUsualLoginModel(String usualLoginModel) {
        this.usualLoginModel = usualLoginModel;
    }

    public void setValueLevel(String valueLevel) {
        mValueLevel = valueLevel;
    }
}
