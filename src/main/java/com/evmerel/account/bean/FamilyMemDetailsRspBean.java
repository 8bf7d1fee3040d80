/*
 * Holds the parsed reply for one family member's detail page. Gson fills each field from the JSON
 * key named in its @SerializedName, and the getters and setters read and overwrite those values
 * with no checks or conversions. Keys missing from the reply leave String and list fields null and
 * int fields 0, so callers must handle both. Flag-like values such as hasChild, isGuard or
 * allowExit stay raw ints here rather than booleans, so the meaning of each number is left to the
 * code that reads them.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * desc : 家庭成员详情页接口返回数据
 */
public class FamilyMemDetailsRspBean {

    /**
     * The JSON key "name" is what fills mVivoid. Renaming the Java field does no harm, but
     * changing the annotation string stops that value from being parsed.
     */
    @SerializedName("name")
    String mVivoid;

    @SerializedName("openid")
    String mOpenid;

    @SerializedName("nickname")
    String mNickname;

    @SerializedName("avatar")
    String mAvatarUrl;

    /**
     * bigAvatar is parsed separately from avatar, and the bean never falls back from one to the
     * other when either is null.
     */
    @SerializedName("bigAvatar")
    String mBigAvatar;

    @SerializedName("groupId")
    String mGroupId;

    /**
     * Kept as the raw integer from the reply. Unlike FamilyMemStatusBean, no comparison to 1 turns
     * it into a boolean here, so readers compare the number themselves.
     */
    @SerializedName("hasChild")
    int mHasChild;

    @SerializedName("gender")
    int mGender;

    @SerializedName("birthday")
    String mBirthday;

    @SerializedName("areaCode")
    String mAreaCode;

    @SerializedName("phone")
    String mPhone;

    /**
     * The plain phone and the encryptPhone value are parsed side by side, and nothing in this
     * class relates one to the other.
     */
    @SerializedName("encryptPhone")
    String mEncryptPhone;

    @SerializedName("email")
    String mEmail;

    @SerializedName("account")
    String mAccount;

    /**
     * The role arrives both as a number (accountRole) and as display text (accountRoleName), and
     * the two are stored independently without being checked against each other.
     */
    @SerializedName("accountRole")
    int mAccountRole;

    @SerializedName("accountRoleName")
    String mAccountRoleName;

    @SerializedName("accountRelation")
    String mAccountRelation;

    @SerializedName("accountRemark")
    String mAccountRemark;

    @SerializedName("joinTime")
    String mJoinTime;

    @SerializedName("currentUser")
    int mCurrentUser;

    @SerializedName("currentIsGuard")
    int mCurrentIsGuard;

    @SerializedName("allowExit")
    int mAllowExit;

    @SerializedName("currentUserRole")
    int mCurrentUserRole;

    @SerializedName("isGuard")
    int mIsGuard;

    @SerializedName("isAdult")
    int mIsAdult;

    @SerializedName("childIsAdult")
    int mChildIsAdult;

    /**
     * Gson builds this ArrayList from a JSON array. If the key is absent it stays null, and an
     * empty array gives an empty list.
     */
    @SerializedName("childNicknameList")
    ArrayList<String> mChildNicknameList;

    @SerializedName("spaceId")
    String mSpaceId;


    public String getVivoid() {
        return mVivoid;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getBigAvatar() {
        return mBigAvatar;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public int getHasChild() {
        return mHasChild;
    }

    public int getGender() {
        return mGender;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEncryptPhone() {
        return mEncryptPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getAccount() {
        return mAccount;
    }

    public int getAccountRole() {
        return mAccountRole;
    }

    public String getAccountRoleName() {
        return mAccountRoleName;
    }

    public String getAccountRelation() {
        return mAccountRelation;
    }

    public String getAccountRemark() {
        return mAccountRemark;
    }

    public String getJoinTime() {
        return mJoinTime;
    }

    public int getCurrentUser() {
        return mCurrentUser;
    }

    public int getCurrentIsGuard() {
        return mCurrentIsGuard;
    }

    public int getAllowExit() {
        return mAllowExit;
    }

    public int getCurrentUserRole() {
        return mCurrentUserRole;
    }

    public int getIsGuard() {
        return mIsGuard;
    }

    public int getIsAdult() {
        return mIsAdult;
    }

    public int getChildIsAdult() {
        return mChildIsAdult;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by every other holder of
     * this bean.
     */
    public ArrayList<String> getChildNicknameList() {
        return mChildNicknameList;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    /**
     * The fields are package-private, so classes in com.evmerel.account.bean can also read and
     * write them directly without going through these setters.
     */
    public void setVivoid(String vivoid) {
        this.mVivoid = vivoid;
    }

    public void setOpenid(String openid) {
        this.mOpenid = openid;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public void setBigAvatar(String bigAvatar) {
        mBigAvatar = bigAvatar;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setHasChild(int hasChild) {
        this.mHasChild = hasChild;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    public void setBirthday(String birthday) {
        this.mBirthday = birthday;
    }

    public void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.mEncryptPhone = encryptPhone;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public void setAccountRole(int accountRole) {
        this.mAccountRole = accountRole;
    }

    public void setAccountRoleName(String accountRoleName) {
        this.mAccountRoleName = accountRoleName;
    }

    public void setAccountRelation(String accountRelation) {
        this.mAccountRelation = accountRelation;
    }

    public void setAccountRemark(String accountRemark) {
        this.mAccountRemark = accountRemark;
    }

    public void setJoinTime(String joinTime) {
        this.mJoinTime = joinTime;
    }

    public void setCurrentUser(int currentUser) {
        this.mCurrentUser = currentUser;
    }

    public void setCurrentIsGuard(int currentIsGuard) {
        this.mCurrentIsGuard = currentIsGuard;
    }

    public void setAllowExit(int allowExit) {
        this.mAllowExit = allowExit;
    }

    public void setCurrentUserRole(int currentUserRole) {
        this.mCurrentUserRole = currentUserRole;
    }

    public void setIsGuard(int isGuard) {
        this.mIsGuard = isGuard;
    }

    public void setIsAdult(int isAdult) {
        this.mIsAdult = isAdult;
    }

    public void setChildIsAdult(int childIsAdult) {
        this.mChildIsAdult = childIsAdult;
    }

    /**
     * Stores the given list reference as is, without copying, so the caller and this bean then
     * share one list.
     */
    public void setChildNicknameList(ArrayList<String> childNicknameList) {
        this.mChildNicknameList = childNicknameList;
    }

    public void setSpaceId(String spaceId) {
        this.mSpaceId = spaceId;
    }

}
