/*
 * Gson targets for configuration data. The outer type reads one cfgValue string, returned by
 * getCongifValue. The nested type reads an area code, a country, a pattern and three display
 * settings, and has no accessors.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigInfoBean {
    @SerializedName("cfgValue")
    String mCongifValue;

    public final String getCongifValue() {
        return mCongifValue;
    }

    public static class ConfigInfoListBean {
        @SerializedName("areaCode")
        String mAreaCode;
        @SerializedName("country")
        String mCountry;
        @SerializedName("pattern")
        String mPattern;
        @SerializedName("newUserWelfareEnable")
        boolean mNewUserWelfare;
        @SerializedName("myVivoCardShow")
        boolean mMyVivoCardShow;

        @SerializedName("suspensionWindowShowDaystrue")
        int mSuspensionWindowShowDays;
    }
}
