/*
 * Gson-mapped region record with an int code and string region code, name and phone code, each
 * read from the JSON key in its annotation. A missing string key leaves its field null, but a
 * missing "code" leaves mCode at 0, so a 0 cannot be told apart from an absent value.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class RegionModeH5 {
    @SerializedName("code")
    private int mCode;

    @SerializedName("regionCode")
    private String mRegionCode;

    @SerializedName("regionName")
    private String mRegionName;

    /**
     * Kept as a String, so leading characters such as "+" or zeros survive as given.
     */
    @SerializedName("regionPhoneCode")
    private String mRegionPhoneCode;

    public int getCode() {
        return mCode;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public String getRegionPhoneCode() {
        return mRegionPhoneCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        mRegionName = regionName;
    }

    public void setRegionPhoneCode(String regionPhoneCode) {
        mRegionPhoneCode = regionPhoneCode;
    }
}
