/*
 * Holds a parsed family group response. It carries the group id, counters and limits, the member
 * list and the pending invite list. Gson binds each field to the JSON key in its SerializedName,
 * so a Java field can be renamed freely, but changing a key string breaks the mapping. A key
 * missing from the response leaves its field at the Java default: null for strings and lists, 0
 * for ints. The member and invite entries are wrapped into display rows by
 * FamilyGroupListMemberItemBean.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FamilyGroupRspBean {
    /**
     * Int fields receive the raw numbers from the response, and no range check or conversion
     * happens here.
     */
    @SerializedName("familyGroupAddMember")
    int mFamilyGroupAddMember;
    /**
     * Bound to the JSON key "familyMemberInfos", not to the field name. The list is null when the
     * key is absent.
     */
    @SerializedName("familyMemberInfos")
    List<FamilyGroupItemBean> mFamilyGroupList;
    @SerializedName("familyGroupMaxMember")
    int mFamilyGroupMaxMember;
    @SerializedName("groupId")
    String mGroupId;
    /**
     * Bound to the key "inviteeList". The list is null when absent, so callers must null-check
     * before iterating.
     */
    @SerializedName("inviteeList")
    List<InviteItemBean> mInviteList;
    /**
     * Bound to the key "dealMsgCount", which differs from the field name.
     */
    @SerializedName("dealMsgCount")
    int mMsgCount;
    /**
     * Bound to the key "showNearlyDays", which differs from the field name.
     */
    @SerializedName("showNearlyDays")
    int mNearlyDays;
    @SerializedName("showAddMember")
    int mShowAddMember;

    public int getFamilyGroupAddMember() {
        return mFamilyGroupAddMember;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are visible to
     * every other holder of this response.
     */
    public List<FamilyGroupItemBean> getFamilyGroupList() {
        return mFamilyGroupList;
    }

    public int getFamilyGroupMaxMember() {
        return mFamilyGroupMaxMember;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * Returns the stored reference like getFamilyGroupList, and may be null.
     */
    public List<InviteItemBean> getInviteList() {
        return mInviteList;
    }

    public int getMsgCount() {
        return mMsgCount;
    }

    public int getNearlyDays() {
        return mNearlyDays;
    }

    public int getShowAddMember() {
        return mShowAddMember;
    }

    public void setFamilyGroupAddMember(int familyGroupAddMember) {
        mFamilyGroupAddMember = familyGroupAddMember;
    }

    public void setFamilyGroupList(List<FamilyGroupItemBean> familyGroupList) {
        mFamilyGroupList = familyGroupList;
    }

    public void setFamilyGroupMaxMember(int familyGroupMaxMember) {
        mFamilyGroupMaxMember = familyGroupMaxMember;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setInviteList(List<InviteItemBean> inviteList) {
        mInviteList = inviteList;
    }

    public void setMsgCount(int msgCount) {
        mMsgCount = msgCount;
    }

    public void setNearlyDays(int nearlyDays) {
        mNearlyDays = nearlyDays;
    }

    public void setShowAddMember(int showAddMember) {
        mShowAddMember = showAddMember;
    }

    /**
     * One group member as sent by the server. The row builder reads accountRole, where 0 is the
     * organizer and 1 and 2 select other tips. It also reads beGuarded, where only 1 counts as
     * guarded.
     */
    public class FamilyGroupItemBean {
        @SerializedName("account")
        String mAccount;
        @SerializedName("accountRemark")
        String mAccountRemark;
        /**
         * Kept as a raw int. Values outside 0 to 2 reach the row builder unchanged and produce a
         * row with no tips.
         */
        @SerializedName("accountRole")
        int mAccountRole;
        @SerializedName("avatar")
        String mAvatar;
        @SerializedName("beGuarded")
        int mBeGuarded;
        /**
         * Arrives as an int here, while the row constructor takes the current-user flag as a
         * separate boolean argument.
         */
        @SerializedName("currentUser")
        int mCurrentUser;
        @SerializedName("isGuard")
        int mIsGuard;
        @SerializedName("nickname")
        String mNickname;
        /**
         * Used as the row id, so it decides the row's item type key.
         */
        @SerializedName("openid")
        String mOpenid;

        public String getAccount() {
            return mAccount;
        }

        public String getAccountRemark() {
            return mAccountRemark;
        }

        public int getAccountRole() {
            return mAccountRole;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public int getBeGuarded() {
            return mBeGuarded;
        }

        public int getCurrentUser() {
            return mCurrentUser;
        }

        public String getNickname() {
            return mNickname;
        }

        public String getOpenid() {
            return mOpenid;
        }

        public void setAccount(String account) {
            mAccount = account;
        }

        public void setAccountRemark(String accountRemark) {
            mAccountRemark = accountRemark;
        }

        public void setAccountRole(int accountRole) {
            mAccountRole = accountRole;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public void setBeGuarded(int beGuarded) {
            mBeGuarded = beGuarded;
        }

        public void setCurrentUser(int currentUser) {
            mCurrentUser = currentUser;
        }

        public void setNickname(String nickname) {
            mNickname = nickname;
        }

        public void setOpenid(String openid) {
            mOpenid = openid;
        }
    }

    /**
     * One pending invitation. effectTime is a count whose unit is given by effectTimeType: 2 for
     * hours and 3 for days, matching the constants in FamilyGroupListMemberItemBean.
     */
    public class InviteItemBean {
        @SerializedName("accountRemark")
        String accountRemark;
        @SerializedName("avatar")
        String mAvatar;
        /**
         * Passed both as the plural quantity and as the format argument when the tips text is
         * built.
         */
        @SerializedName("effectTime")
        int mEffectTime;
        /**
         * Must be 2 or 3 for the invite row to get a tips text.
         */
        @SerializedName("effectTimeType")
        int mEffectTimeType;
        @SerializedName("inviteTime")
        int mInviteTime;
        @SerializedName("nickname")
        String mNickname;
        @SerializedName("openid")
        String mOpenid;
        @SerializedName("timeType")
        int mTimeType;

        public String getAccountRemark() {
            return accountRemark;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public int getEffectTime() {
            return mEffectTime;
        }

        public int getEffectTimeType() {
            return mEffectTimeType;
        }

        public int getInviteTime() {
            return mInviteTime;
        }

        public String getNickname() {
            return mNickname;
        }

        public String getOpenid() {
            return mOpenid;
        }

        public int getTimeType() {
            return mTimeType;
        }

        public void setAccountRemark(String accountRemark) {
            this.accountRemark = accountRemark;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public void setEffectTime(int effectTime) {
            mEffectTime = effectTime;
        }

        public void setEffectTimeType(int effectTimeType) {
            mEffectTimeType = effectTimeType;
        }

        public void setInviteTime(int inviteTime) {
            mInviteTime = inviteTime;
        }

        public void setNickname(String nickname) {
            mNickname = nickname;
        }

        public void setOpenid(String openid) {
            mOpenid = openid;
        }

        public void setTimeType(int timeType) {
            mTimeType = timeType;
        }
    }
}
