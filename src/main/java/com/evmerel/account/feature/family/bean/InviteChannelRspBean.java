/*
 * Gson-mapped "inviteList" array of invite channels, each a code and a name; only the code has a
 * getter.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteChannelRspBean {
    /**
     * Null when "inviteList" is absent.
     */
    @SerializedName("inviteList")
    List<InviteChannelBean> mInviteChannelBeanList;

    public final List<InviteChannelBean> getInviteChannelBeanList() {
        return this.mInviteChannelBeanList;
    }

    public static class InviteChannelBean {
        @SerializedName("code")
        String mCode;
        @SerializedName("name")
        String mName;

        public final String getCode() {
            return this.mCode;
        }
    }
}
