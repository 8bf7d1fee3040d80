/*
 * Gson model holding two raw strings, "needShow" and "status"; neither is parsed, so callers must
 * compare the text themselves and handle null when a key is missing.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 是否显示紧急联系人
 */
public class AccountEmgContactStateBean {

    @SerializedName("needShow")
    private String mIsContactShow;

    @SerializedName("status")
    private String mContactStat;

    public String getContactShow() {
        return mIsContactShow;
    }

    public String getContactStat() {
        return mContactStat;
    }

    public void setContactShow(String contactShow) {
        mIsContactShow = contactShow;
    }

    public void setContactStat(String contactStat) {
        mContactStat = contactStat;
    }
}
