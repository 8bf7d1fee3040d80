/*
 * Gson target for one family member's detail reply: identity, contact, role, guardian, child and
 * real-name fields, many stored as int codes and a few as booleans. The fields are
 * package-private, so code in this package reads most of them directly. Public getters exist only
 * for the current user's guard state and role and for the three real-name booleans.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Description:个人的详细信息
 */
public class FamilyMemDetailsRspBean {
    @SerializedName("currentUser")
    int mCurrentUser;
    @SerializedName("accountRelation")
    String mAccountRelation;
    @SerializedName("accountRemark")
    String mAccountRemark;
    @SerializedName("nickname")
    String mNickname;
    @SerializedName("email")
    String mEmail;
    @SerializedName("allowExit")
    int mAllowExit;
    @SerializedName("accountRole")
    int mAccountRole;
    @SerializedName("phone")
    String mPhone;
    @SerializedName("openid")
    String mOpenid;
    @SerializedName("isAdult")
    int mIsAdult;
    @SerializedName("accountRoleName")
    String mAccountRoleName;
    @SerializedName("avatar")
    String mAvatarUrl;
    @SerializedName("joinTime")
    String mJoinTime;
    @SerializedName("gender")
    int mGender;
    @SerializedName("groupId")
    String mGroupId;
    /**
     * Declared as an ArrayList, so Gson builds that type. It is null when childNicknameList is
     * absent.
     */
    @SerializedName("childNicknameList")
    ArrayList<String> mChildNicknameList;
    @SerializedName("areaCode")
    String mAreaCode;
    @SerializedName("account")
    String mAccount;
    @SerializedName("currentIsGuard")
    int mCurrentIsGuard;
    @SerializedName("isGuard")
    int mIsGuard;
    @SerializedName("currentUserRole")
    int mCurrentUserRole;
    @SerializedName("bigAvatar")
    String mBigAvatar;
    @SerializedName("encryptPhone")
    String mEncryptPhone;
    @SerializedName("spaceId")
    String mSpaceId;
    @SerializedName("hasChild")
    int mHasChild;
    /**
     * This key holds a JSON boolean, while int fields such as isAdult expect numbers. Gson fails
     * the parse when a value's JSON type does not fit its field.
     */
    @SerializedName("realName")
    boolean mIsRealName;
    /**
     * Filled from the key name, not from an id key.
     */
    @SerializedName("name")
    String mVivoid;
    @SerializedName("birthday")
    String mBirthday;
    @SerializedName("realNameBirthdayIsIdentical")
    boolean mRealNameBirthdayIsIdentical;
    @SerializedName("childIsAdult")
    int mChildIsAdult;
    @SerializedName("creator")
    boolean mIsCreator;
    @SerializedName("wechatNickname")
    String mWechatNickname;
    @SerializedName("wechatAvatar")
    String mWechatAvatar;
    @SerializedName("realNameIsNonage")
    boolean mRealNameIsNonage;
    @SerializedName("oneMemberGroup")
    int mOneMemberGroup;


    /**
     * Returns 0 when currentIsGuard is absent.
     */
    public final int getCurrentIsGuard() {
        return this.mCurrentIsGuard;
    }

    public final int getCurrentUserRole() {
        return this.mCurrentUserRole;
    }

    public final boolean isRealName() {
        return this.mIsRealName;
    }

    public final boolean isRealNameBirthdayIsIdentical() {
        return this.mRealNameBirthdayIsIdentical;
    }

    public final boolean isRealNameIsNonage() {
        return this.mRealNameIsNonage;
    }

}
