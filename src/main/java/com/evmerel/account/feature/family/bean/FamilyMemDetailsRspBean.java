/*
 * Gson-mapped detail record for one family member. It covers identity, contact, role, guard and
 * child flags, real-name checks and avatar links, and no field changes after parsing. Flags come
 * in two shapes. Most are ints, such as isGuard, hasChild and currentUser, while realName, creator
 * and the two realName checks are booleans, so each must be read with its own type. Absent keys
 * leave strings null, ints zero and booleans false.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FamilyMemDetailsRspBean {
    @SerializedName("groupId")
    String mGroupId;
    @SerializedName("account")
    String mAccount;
    @SerializedName("accountRemark")
    String mAccountRemark;
    @SerializedName("accountRole")
    int mAccountRole;
    @SerializedName("accountRelation")
    String mAccountRelation;
    /**
     * Key "avatar" feeds getAvatarUrl; the larger image comes separately from "bigAvatar".
     */
    @SerializedName("avatar")
    String mAvatarUrl;
    @SerializedName("spaceId")
    String mSpaceId;
    @SerializedName("openid")
    String mOpenid;
    @SerializedName("nickname")
    String mNickname;
    @SerializedName("email")
    String mEmail;
    @SerializedName("gender")
    int mGender;
    @SerializedName("currentUserRole")
    int mCurrentUserRole;
    @SerializedName("currentUser")
    int mCurrentUser;
    @SerializedName("isGuard")
    int mIsGuard;
    @SerializedName("currentIsGuard")
    int mCurrentIsGuard;
    @SerializedName("phone")
    String mPhone;
    @SerializedName("birthday")
    String mBirthday;
    @SerializedName("hasChild")
    int mHasChild;
    @SerializedName("isAdult")
    int mIsAdult;
    /**
     * Key "realName" is a boolean exposed as getRealName, not a name string.
     */
    @SerializedName("realName")
    boolean mIsRealName;
    @SerializedName("wechatNickname")
    String mWechatNickname;
    @SerializedName("wechatAvatar")
    String mWechatAvatar;
    @SerializedName("allowExit")
    int mAllowExit;
    @SerializedName("creator")
    boolean mIsCreator;
    @SerializedName("areaCode")
    String mAreaCode;
    /**
     * The phone arrives both plain under "phone" and under "encryptPhone". getPhone and
     * getEncryptPhone each return their value as received, with no conversion between them.
     */
    @SerializedName("encryptPhone")
    String mEncryptPhone;
    @SerializedName("accountRoleName")
    String mAccountRoleName;
    @SerializedName("bigAvatar")
    String mBigAvatar;
    @SerializedName("joinTime")
    String mJoinTime;
    @SerializedName("oneMemberGroup")
    int mOneMemberGroup;
    @SerializedName("childIsAdult")
    int mChildIsAdult;
    @SerializedName("childNicknameList")
    ArrayList<String> mChildNicknameList;
    @SerializedName("realNameBirthdayIsIdentical")
    boolean mRealNameBirthdayIsIdentical;
    @SerializedName("realNameIsNonage")
    boolean mRealNameIsNonage;
    /**
     * Key "name" is stored in mVivoid and returned by getName.
     */
    @SerializedName("name")
    String mVivoid;

    public final boolean getRealNameBirthdayIsIdentical() {
        // Returns false both when the server says false and when the key is absent, so the two
        // cases cannot be told apart here; the same holds for getRealNameIsNonage.
        return this.mRealNameBirthdayIsIdentical;
    }

    public final boolean getRealNameIsNonage() {
        return this.mRealNameIsNonage;
    }
    
    public final String getAccount() {
        return this.mAccount;
    }

    public final String getAccountRemark() {
        return this.mAccountRemark;
    }

    public final int getAccountRole() {
        return this.mAccountRole;
    }

    public final String getAreaCode() {
        return this.mAreaCode;
    }

    public final String getAvatarUrl() {
        return this.mAvatarUrl;
    }

    public final String getBigAvatar() {
        return this.mBigAvatar;
    }

    public final String getBirthday() {
        return this.mBirthday;
    }

    public final int getChildIsAdult() {
        return this.mChildIsAdult;
    }

    public final int getCurrentIsGuard() {
        return this.mCurrentIsGuard;
    }

    public final int getCurrentUser() {
        return this.mCurrentUser;
    }

    public final int getCurrentUserRole() {
        return this.mCurrentUserRole;
    }

    public final String getEmail() {
        return this.mEmail;
    }

    public final String getEncryptPhone() {
        return this.mEncryptPhone;
    }

    public final int getGender() {
        return this.mGender;
    }

    public final String getGroupId() {
        return this.mGroupId;
    }

    public final int getHasChild() {
        return this.mHasChild;
    }

    public final int getIsGuard() {
        return this.mIsGuard;
    }

    public final boolean getRealName() {
        return this.mIsRealName;
    }

    public final String getNickname() {
        return this.mNickname;
    }

    public final int getOneMemberGroup() {
        return this.mOneMemberGroup;
    }

    public final String getOpenid() {
        return this.mOpenid;
    }

    public final String getPhone() {
        return this.mPhone;
    }

    public final String getSpaceId() {
        return this.mSpaceId;
    }

    public final String getName() {
        return this.mVivoid;
    }

    public final String getWechatAvatar() {
        return this.mWechatAvatar;
    }

    public final String getWechatNickname() {
        return this.mWechatNickname;
    }
}
