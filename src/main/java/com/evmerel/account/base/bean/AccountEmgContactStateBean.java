/*
 * Read-only once Gson fills it: needShow and status arrive as strings, and each getter returns
 * null when its key was absent.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 紧急联系人状态信息
 */
public class AccountEmgContactStateBean{

    @SerializedName("needShow")
    private String mIsContactShow;

    @SerializedName("status")
    private String mContactStat;

    public final String getIsContactShow() {
        return mIsContactShow;
    }

    public final String getContactStat() {
        return mContactStat;
    }
}
