/*
 * Holds the Gson-mapped "loginOutTipsList" array. Each nested entry carries tip text, an integer
 * type code and a sort number, and entries order themselves by that sort number, so the list can
 * be sorted directly with Collections.sort.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 退出登陆前弹窗引导
 */
public class LoginOutTipsBean {
    @SerializedName("loginOutTipsList")
    List<LoginOutTipsListBean> mLoginOutTipsListBeans;

    public List<LoginOutTipsListBean> getLoginOutTipsListBeans() {
        return mLoginOutTipsListBeans;
    }

    public void setLoginOutTipsListBeans(List<LoginOutTipsListBean> loginOutTipsListBeans) {
        this.mLoginOutTipsListBeans = loginOutTipsListBeans;
    }

    /**
     * Comparable on sortNum alone: two entries with the same sortNum compare as 0 even when their
     * text or type differ.
     */
    public static class LoginOutTipsListBean implements Comparable<LoginOutTipsListBean>{
        @SerializedName("tips")
        String mLoginOutTips;
        @SerializedName("tipsType")
        int mLoginOutTipsType;
        @SerializedName("sortNum")
        int mSortNum;

        public String getLoginOutTips() {
            return mLoginOutTips;
        }

        public int getLoginOutTipsType() {
            return mLoginOutTipsType;
        }

        public int getSortNum() {
            return mSortNum;
        }

        public void setLoginOutTips(String loginOutTips) {
            this.mLoginOutTips = loginOutTips;
        }

        public void setLoginOutTipsType(int loginOutTipsType) {
            this.mLoginOutTipsType = loginOutTipsType;
        }

        public void setSortNum(int sortNum) {
            this.mSortNum = sortNum;
        }

        @Override
        public int compareTo(LoginOutTipsListBean o) {
            // Ascending by sortNum: an entry with 1 against one with 3 returns -2, so the entry
            // with 1 sorts first.
            return mSortNum - o.mSortNum;
        }
    }
}
