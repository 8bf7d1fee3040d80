/*
 * Gson fills the list from the key loginOutTipsList. Each entry holds tip text, a type and a sort
 * number, and entries compare by sort number.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginOutTipsBean {

    @SerializedName("loginOutTipsList")
    List<LoginOutTipsListBean> mLoginOutTipsListBeans;

    public final List<LoginOutTipsListBean> getLoginOutTipsListBeans() {
        return mLoginOutTipsListBeans;
    }

    public static class LoginOutTipsListBean implements Comparable {

        @SerializedName("tips")
        String mLoginOutTips;
        @SerializedName("tipsType")
        int mLoginOutTipsType;
        @SerializedName("sortNum")
        int mSortNum;

        public final String getLoginOutTips(){
            return mLoginOutTips;
        }

        @Override
        public int compareTo(Object o) {
            // Sorts ascending by sortNum: 2 against 5 gives -3, so the tip numbered 2 comes first.
            // The argument must be a LoginOutTipsListBean because it is cast.
            return mSortNum - ((LoginOutTipsListBean)o).mSortNum;
        }
    }
}
