/*
 * Maps the members who share location. locationShareNum is a separate count from the server and is
 * not computed from the list, so the list can be null while the count is nonzero. Each Member
 * exposes only its remark-or-nickname.
 */
package com.evmerel.account.feature.family.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SharedLocationMemberRspBean {
    @SerializedName("locationShareNum")
    private int mLocationShareNum;

    @SerializedName("locationShareList")
    private List<Member> mLocationShareList;

    public final List<Member> getLocationShareList() {
        return mLocationShareList;
    }

    public final int getLocationShareNum() {
        return mLocationShareNum;
    }

    public static class Member {
        @SerializedName("openid")
        private String mOpenid;

        @SerializedName("remarkOrNickname")
        private String mRemarkOrNickName;

        public final String getRemarkOrNickName() {
            return mRemarkOrNickName;
        }
    }
}
