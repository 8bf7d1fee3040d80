/*
 * Gson model of a family group response: a group count and a list of members, each with a role, an
 * avatar and an openid. Gson fills the fields from the serialized names, and the getters expose
 * them read-only.
 */
package com.evmerel.account.feature.server.command.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FamilyGroupBean {

    @SerializedName("familyGroupNum")
    private int mFamilyGroupNum;
    @SerializedName("familyList")
    private List<FamilyListBean> mFamilyList;

    public final int getFamilyGroupNum() {
        return mFamilyGroupNum;
    }

    public final List<FamilyListBean> getFamilyList() {
        return mFamilyList;
    }

    /**
     * Declared static, so Gson can create members without an enclosing FamilyGroupBean instance.
     */
    public static class FamilyListBean {
        @SerializedName("accountRole")
        private int mAccountRole;

        @SerializedName("avatar")
        private String mAvatar;

        @SerializedName("openid")
        private String mOpenid;

        public final int getAccountRole() {
            return mAccountRole;
        }

        public final String getAvatar() {
            return mAvatar;
        }
    }
}
