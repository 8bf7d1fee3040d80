/*
 * Gson fills these beans from JSON through the @SerializedName keys: a family group count and a
 * list of members, each with an account role, an avatar string and an openid. Keys missing from
 * the JSON leave their field at the default, 0 or null.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FamilyGroupBean {
    @SerializedName("familyGroupNum")
    private int mFamilyGroupNum;
    @SerializedName("familyList")
    private List<FamilyListBean> mFamilyList;

    public int getFamilyGroupNum() {
        return mFamilyGroupNum;
    }

    public void setFamilyGroupNum(int familyGroupNum) {
        this.mFamilyGroupNum = familyGroupNum;
    }

    /**
     * Returns the stored list itself, so callers must expect null and will see each other's
     * changes to it.
     */
    public List<FamilyListBean> getFamilyList() {
        return mFamilyList;
    }

    public void setFamilyList(List<FamilyListBean> mFamilyList) {
        this.mFamilyList = mFamilyList;
    }

    public static class FamilyListBean {
        @SerializedName("accountRole")
        private int mAccountRole;
        @SerializedName("avatar")
        private String mAvatar;
        @SerializedName("openid")
        private String mOpenid;

        public int getAccountRole() {
            return mAccountRole;
        }

        public void setAccountRole(int accountRole) {
            this.mAccountRole = accountRole;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public void setAvatar(String avatar) {
            this.mAvatar = avatar;
        }

        public String getOpenid() {
            return mOpenid;
        }

        public void setOpenid(String openid) {
            this.mOpenid = openid;
        }
    }
}
