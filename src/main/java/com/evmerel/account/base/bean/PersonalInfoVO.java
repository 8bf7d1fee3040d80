/*
 * Serializable user profile that Gson fills from the JSON keys named in each @SerializedName. It
 * covers audit copies of avatar, nickname and signature, masked or encrypted contact data,
 * birthday forms and several int flags. Nearly every member is a plain getter or setter. The two
 * nickname-permission checks read mIsDefaultNick, and getDisplayLocation passes the raw location
 * through the AccountLocationManager singleton. mUserId is the only field without @SerializedName.
 */
package com.evmerel.account.base.bean;

import com.evmerel.account.base.hardware.AccountLocationManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalInfoVO implements Serializable {

    /**
     * The audit fields are kept apart from the live avatar, nickname and signature fields; nothing
     * here merges the two.
     */
    @SerializedName("auditAvatar")
    private String mAuditAvatar;

    @SerializedName("auditNickname")
    private String mAuditNickname;

    @SerializedName("auditSignature")
    private String mAuditSignature;

    @SerializedName("auditSmallAvatar")
    private String mAuditSmallAvatar;

    @SerializedName("birthday")
    private String mBirthday;

    /**
     * Starts at 1. Because the class keeps its default constructor, Gson leaves this value at 1
     * when the key is missing, so both permission checks then return false.
     */
    @SerializedName("isDefaultNick")
    private int mIsDefaultNick = 1;

    @SerializedName("defaultpersonalizedAvatar")  //头像是否为默认头像
    private int mIsDefaultAvatar;

    @SerializedName("defaultNickname")  //昵称是否为默认昵称
    private int mIsDefaultNickname;

    /**
     * Read from the key assignNicknameToast, not from a key that matches the field name.
     */
    @SerializedName("assignNicknameToast")
    private int mIsNicknameBubbleShow;

    @SerializedName("constellation")
    private String mConstellation;

    /**
     * Encrypted values are held as received; nothing in this class decrypts them.
     */
    @SerializedName("encryptEmail")
    private String mEncryptEmail;

    @SerializedName("encryptPhone")
    private String mEncryptPhone;

    /**
     * Lunar-calendar birthday kept as text from the key chineseCalendarBirthday, separate from
     * mBirthday.
     */
    @SerializedName("chineseCalendarBirthday")
    private String mLunarBirthday;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("maskedRealName")
    private String mMaskRealName;

    @SerializedName("msgShowType")  // 消息通知
    private int mMsgShowType;

    @SerializedName("nickname")
    private String mNickname;

    @SerializedName("officialNickName")
    private String mOfficialNikeName;

    /**
     * Filled from the key regionName, although the getter and setter speak of a country.
     */
    @SerializedName("regionName")
    private String mRegCountry;

    @SerializedName("showBirthdayType")
    private int mShowBirthdayType;

    @SerializedName("signature")
    private String mSignature;

    @SerializedName("showSignature")
    private int mShowSignature;

    /**
     * Starts as an empty string, so getSmallAvatar returns "" rather than null when the key is
     * absent. An explicit JSON null or setSmallAvatar(null) still stores null.
     */
    @SerializedName("smallAvatar")
    private String mSmallAvatar = "";

    /**
     * Read from isRealName as an int flag; getRealName returns this flag, not a name.
     */
    @SerializedName("isRealName")
    private int mRealName;

    /**
     * The explicit 0 equals Java's default, so a missing gender key and a sent 0 look the same.
     */
    @SerializedName("gender")
    private int mGender = 0;

    @SerializedName("informationIntegrity")
    private int mInformationIntegrity;

    @SerializedName("userName")
    private String mUserName;

    /**
     * Stays null until setUserId sets it, unless the parsed data supplies it under the field's own
     * name.
     */
    private String mUserId;

    /**
     * True for any value but 1, so 0 and 2 both allow a change.
     */
    public boolean allowModifyVivoNikeName() {
        return mIsDefaultNick != 1;
    }

    /**
     * Stricter than allowModifyVivoNikeName because only 0 allows a change: a value of 2 makes
     * that method return true and this one false.
     */
    public boolean getAllowModifyNickName() {
        int isAuto = mIsDefaultNick;
        return isAuto == 0;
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

    public String getAuditSmallAvatar() {
        return mAuditSmallAvatar;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getConstellation() {
        return mConstellation;
    }

    //归一化区划名
    public String getDisplayLocation() {
        // Normalizes on every call through the shared AccountLocationManager, while getLocation
        // returns the stored text unchanged. setLocation feeds both.
        return AccountLocationManager.getInstance().normalizeAddress(mLocation);
    }

    public String getEncryptEmail() {
        return mEncryptEmail;
    }

    public String getEncryptPhone() {
        return mEncryptPhone;
    }

    public int getGender() {
        return mGender;
    }

    public int getInformationIntegrity() {
        return mInformationIntegrity;
    }

    public int getIsDefaultAvatar() {
        return mIsDefaultAvatar;
    }

    public int getIsDefaultNick() {
        return mIsDefaultNick;
    }

    public int getIsDefaultNickname() {
        return mIsDefaultNickname;
    }

    public int getIsNicknameBubbleShow() {
        return mIsNicknameBubbleShow;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getLunarBirthday() {
        return mLunarBirthday;
    }

    public String getMaskRealName() {
        return mMaskRealName;
    }

    public int getMsgShowType() {
        return mMsgShowType;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getOfficialNikeName() {
        return mOfficialNikeName;
    }

    public int getRealName() {
        return mRealName;
    }

    public String getRegCountry() {
        return mRegCountry;
    }

    public int getShowBirthdayType() {
        return mShowBirthdayType;
    }

    public int getShowSignature() {
        return mShowSignature;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSmallAvatar() {
        return mSmallAvatar;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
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

    public void setAuditSmallAvatar(String auditSmallAvatar) {
        mAuditSmallAvatar = auditSmallAvatar;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public void setConstellation(String constellation) {
        mConstellation = constellation;
    }

    public void setEncryptEmail(String encryptEmail) {
        mEncryptEmail = encryptEmail;
    }

    public void setEncryptPhone(String encryptPhone) {
        mEncryptPhone = encryptPhone;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public void setInformationIntegrity(int informationIntegrity) {
        mInformationIntegrity = informationIntegrity;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        mIsDefaultAvatar = isDefaultAvatar;
    }

    /**
     * This value drives both allowModifyVivoNikeName and getAllowModifyNickName.
     */
    public void setIsDefaultNick(int isDefaultNick) {
        mIsDefaultNick = isDefaultNick;
    }

    public void setIsDefaultNickname(int isDefaultNickname) {
        mIsDefaultNickname = isDefaultNickname;
    }

    public void setIsNicknameBubbleShow(int isNicknameBubbleShow) {
        mIsNicknameBubbleShow = isNicknameBubbleShow;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setLunarBirthday(String lunarBirthday) {
        mLunarBirthday = lunarBirthday;
    }

    public void setMaskRealName(String maskRealName) {
        mMaskRealName = maskRealName;
    }

    public void setMsgShowType(int msgShowType) {
        mMsgShowType = msgShowType;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setOfficialNikeName(String officialNikeName) {
        mOfficialNikeName = officialNikeName;
    }

    public void setRealName(int realName) {
        mRealName = realName;
    }

    public void setRegCountry(String regCountry) {
        mRegCountry = regCountry;
    }

    public void setShowBirthdayType(int showBirthdayType) {
        mShowBirthdayType = showBirthdayType;
    }

    public void setShowSignature(int showSignature) {
        mShowSignature = showSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public void setSmallAvatar(String smallAvatar) {
        mSmallAvatar = smallAvatar;
    }

    /**
     * The only writer of mUserId in this class.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
