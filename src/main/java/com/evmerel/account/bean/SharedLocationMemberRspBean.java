/*
 * Gson-mapped response listing the members who share location, with a separate count. The count
 * comes from its own JSON field and is not derived from the list, so the two values are not kept
 * in step here.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 位置共享人员列表
 **/
public class SharedLocationMemberRspBean {

    /**
     * 	位置共享成员列表
     */
    @SerializedName("locationShareList")
    private List<Member> mLocationShareList;
    /**
     * 	位置共享成员数量
     */
    @SerializedName("locationShareNum")
    private int mLocationShareNum;

    /**
     * Returns null when the response has no locationShareList field, so check before iterating.
     */
    public List<Member> getLocationShareList() {
        return mLocationShareList;
    }

    /**
     * Read straight from locationShareNum; it is not recalculated from the list length.
     */
    public int getLocationShareNum() {
        return mLocationShareNum;
    }

    public void setLocationShareList(List<Member> locationShareList) {
        mLocationShareList = locationShareList;
    }

    public void setLocationShareNum(int locationShareNum) {
        mLocationShareNum = locationShareNum;
    }

    /**
     * One sharing member: an openid and a display name read from the remarkOrNickname field.
     */
    public static class Member {

        /**
         * 	openid
         */
        @SerializedName("openid")
        private String mOpenid;
        /**
         * 	昵称
         */
        @SerializedName("remarkOrNickname")
        private String mRemarkOrNickName;

        public String getOpenid() {
            return mOpenid;
        }

        public String getRemarkOrNickName() {
            return mRemarkOrNickName;
        }

        public void setOpenid(String openid) {
            mOpenid = openid;
        }

        public void setRemarkOrNickName(String remarkOrNickName) {
            mRemarkOrNickName = remarkOrNickName;
        }
    }

}
