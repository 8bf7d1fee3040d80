/*
 * Gson-mapped family-group response. It holds a group id, member limits, member rows, birthday
 * notices, pending invitees and counters, with three nested row types. Getters return the parsed
 * values. The setters and the clear, reset and mark methods let a caller adjust an instance after
 * parsing, or fill one built by hand. Absent keys leave lists and strings null and ints zero.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FamilyGroupRspBean {
    @SerializedName("groupId")
    String mGroupId;
    @SerializedName("familyGroupMaxMember")
    int mFamilyGroupMaxMember;
    @SerializedName("familyGroupAddMember")
    int mFamilyGroupAddMember;
    /**
     * Key "familyMemberInfos" feeds getFamilyGroupList; the field name does not match the JSON
     * key.
     */
    @SerializedName("familyMemberInfos")
    List<FamilyGroupItemBean> mFamilyGroupList;
    @SerializedName("birthdayNotices")
    List<BirthdayNotices> mBirthdayNotices;
    /**
     * Key "inviteeList" feeds getInviteList.
     */
    @SerializedName("inviteeList")
    List<InviteItemBean> mInviteList;
    /**
     * Key "dealMsgCount" is exposed as getMsgCount.
     */
    @SerializedName("dealMsgCount")
    int mMsgCount;
    @SerializedName("showNearlyDays")
    int mNearlyDays;
    /**
     * Key "showAddMember". enableShowAddMember can only raise it to 1; nothing in this class sets
     * it back to 0.
     */
    @SerializedName("showAddMember")
    int mShowAddMember;

    public final List<BirthdayNotices> getBirthdayNotices() {
        return this.mBirthdayNotices;
    }

    public final int getFamilyGroupAddMember() {
        return this.mFamilyGroupAddMember;
    }

    public final List<FamilyGroupItemBean> getFamilyGroupList() {
        return this.mFamilyGroupList;
    }

    public final int getFamilyGroupMaxMember() {
        return this.mFamilyGroupMaxMember;
    }

    public final String getGroupId() {
        return this.mGroupId;
    }

    public final List<InviteItemBean> getInviteList() {
        return this.mInviteList;
    }

    public final int getMsgCount() {
        return this.mMsgCount;
    }

    public final int getShowAddMember() {
        return this.mShowAddMember;
    }

    /**
     * Takes an ArrayList even though the getter returns a List, so a caller holding another List
     * type must copy it into an ArrayList first. The list itself is stored, not a copy.
     */
    public final void setBirthdayNotices(ArrayList<BirthdayNotices> birthdayNotices) {
        this.mBirthdayNotices = birthdayNotices;
    }

    /**
     * Despite the parameter name, this overwrites the "familyGroupAddMember" value, not the
     * maximum.
     */
    public final void setFamilyGroupAddMember(int memberCount) {
        this.mFamilyGroupAddMember = memberCount;
    }

    /**
     * Same ArrayList rule as the notice setter; the passed list is stored as is, so later changes
     * the caller makes to it show up here.
     */
    public final void setFamilyGroupList(ArrayList<FamilyGroupItemBean> familyGroupList) {
        this.mFamilyGroupList = familyGroupList;
    }

    public final void setFamilyGroupMaxMember(int familyGroupMaxMember) {
        this.mFamilyGroupMaxMember = familyGroupMaxMember;
    }

    /**
     * Sets the id to "" rather than null. A null check alone will not notice a cleared id, so test
     * for empty as well.
     */
    public final void clearGroupId() {
        this.mGroupId = "";
    }

    /**
     * ArrayList parameter, stored by reference like the other list setters.
     */
    public final void setInviteList(ArrayList<InviteItemBean> inviteList) {
        this.mInviteList = inviteList;
    }

    /**
     * Writes 1 whatever the server sent; for example, a parsed 0 becomes 1.
     */
    public final void enableShowAddMember() {
        this.mShowAddMember = 1;
    }

    /**
     * Static nested row from "birthdayNotices". The call name can be set but has no getter, and
     * remainderDays arrives as a string rather than a number.
     */
    public static class BirthdayNotices {
        @SerializedName("callName")
        String mCallName;
        @SerializedName("remainderDays")
        String mRemainderDays;
        @SerializedName("tips")
        String mTips;
        @SerializedName("birthDay")
        String mBirthDay;
        /**
         * Key "openids". setOpenids stores the given list itself, so later changes the caller
         * makes to it are seen through getOpenids.
         */
        @SerializedName("openids")
        List<String> mOpenids;

        public final String getBirthDay() {
            return this.mBirthDay;
        }

        public final List<String> getOpenids() {
            return this.mOpenids;
        }

        public final String getRemainderDays() {
            return this.mRemainderDays;
        }

        public final String getTips() {
            return this.mTips;
        }

        public final void setBirthDay(String birthDay) {
            this.mBirthDay = birthDay;
        }

        public final void setCallName(String callName) {
            this.mCallName = callName;
        }

        public final void setOpenids(List<String> userOpenids) {
            this.mOpenids = userOpenids;
        }
    }

    /**
     * Static nested member row from "familyMemberInfos". Flags such as isGuard, beGuarded,
     * currentUser and canDelete arrive as ints rather than booleans.
     */
    public static class FamilyGroupItemBean {
        @SerializedName("avatar")
        String mAvatar;
        @SerializedName("nickname")
        String mNickname;
        @SerializedName("openid")
        String mOpenid;
        @SerializedName("account")
        String mAccount;
        @SerializedName("accountRole")
        int mAccountRole;
        @SerializedName("accountRemark")
        String mAccountRemark;
        @SerializedName("isGuard")
        int mIsGuard;
        @SerializedName("beGuarded")
        int mBeGuarded;
        @SerializedName("birthday4Widget")
        String mBirthday4Widget;
        @SerializedName("born")
        String mBorn;
        @SerializedName("showBirthdayType")
        int mShowBirthdayType;
        @SerializedName("currentUser")
        int mCurrentUser;
        @SerializedName("canDelete")
        int mCanDelete;

        public final String getAccount() {
            return this.mAccount;
        }

        public final String getAccountRemark() {
            return this.mAccountRemark;
        }

        public final int getAccountRole() {
            return this.mAccountRole;
        }

        public final String getAvatar() {
            return this.mAvatar;
        }

        public final int getBeGuarded() {
            return this.mBeGuarded;
        }

        public final String getBirthday4Widget() {
            return this.mBirthday4Widget;
        }

        public final String getBorn() {
            return this.mBorn;
        }

        public final int getCurrentUser() {
            return this.mCurrentUser;
        }

        public final String getNickname() {
            return this.mNickname;
        }

        public final String getOpenid() {
            return this.mOpenid;
        }

        public final int getShowBirthdayType() {
            return this.mShowBirthdayType;
        }

        /** Returns 1 when the current user may remove this member. */
        public final int getCanDelete() {
            return this.mCanDelete;
        }

        public final void setAccount(String account) {
            this.mAccount = account;
        }

        /**
         * Empties the remark to "" rather than null, so an empty check covers both this and a
         * missing key.
         */
        public final void clearAccountRemark() {
            this.mAccountRemark = "";
        }

        /**
         * Sets the role to 0, the same value an absent "accountRole" key leaves.
         */
        public final void resetAccountRole() {
            this.mAccountRole = 0;
        }

        public final void setAvatar(String avatar) {
            this.mAvatar = avatar;
        }

        /**
         * Empties to "" rather than null.
         */
        public final void clearBirthday4Widget() {
            this.mBirthday4Widget = "";
        }

        /**
         * Empties to "" rather than null.
         */
        public final void clearBorn() {
            this.mBorn = "";
        }

        /**
         * Sets currentUser to 1; nothing here sets it back.
         */
        public final void markCurrentUser() {
            this.mCurrentUser = 1;
        }

        public final void setNickname(String nickname) {
            this.mNickname = nickname;
        }

        public final void setOpenid(String openid) {
            this.mOpenid = openid;
        }
    }

    /**
     * Invitee row from "inviteeList". All of its ints default to zero when their keys are missing.
     */
    public class InviteItemBean {
        @SerializedName("avatar")
        String mAvatar;
        @SerializedName("nickname")
        String mNickname;
        @SerializedName("openid")
        String mOpenid;
        @SerializedName("inviteTime")
        int mInviteTime;
        /**
         * This field lacks the m prefix but still maps to "accountRemark" through its annotation.
         */
        @SerializedName("accountRemark")
        String accountRemark;
        @SerializedName("effectTime")
        int mEffectTime;
        @SerializedName("effectTimeType")
        int mEffectTimeType;
        @SerializedName("timeType")
        int mTimeType;

        public final String getAccountRemark() {
            return this.accountRemark;
        }

        public final String getAvatar() {
            return this.mAvatar;
        }

        public final int getEffectTime() {
            return this.mEffectTime;
        }

        public final int getEffectTimeType() {
            return this.mEffectTimeType;
        }

        public final String getNickname() {
            return this.mNickname;
        }

        /** Returns the invite time, counted in the unit getTimeType gives. */
        public final int getInviteTime() {
            return this.mInviteTime;
        }

        /** Returns the unit of the invite time (0 now, 1 minutes, 2 hours, 3 days). */
        public final int getTimeType() {
            return this.mTimeType;
        }

        public final String getOpenid() {
            return this.mOpenid;
        }

        /**
         * Overwrites the effect time only; the effect time type is changed separately by
         * resetEffectTimeType.
         */
        public final void setEffectTime(int effectTime) {
            this.mEffectTime = effectTime;
        }

        public final void resetEffectTimeType() {
            // Writes the fixed value 3 regardless of what was parsed; for example, a parsed 1
            // becomes 3.
            this.mEffectTimeType = 3;
        }
    }
}
