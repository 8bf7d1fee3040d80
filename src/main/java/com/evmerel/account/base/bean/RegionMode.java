/*
 * Gson fills this region entry from the short keys "b", "c" and "n", as code, name and phone code
 * in that order. The getters only read them, and a missing key leaves null.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class RegionMode {

    @SerializedName("b")
    private String mRegionCode;

    @SerializedName("c")
    private String mRegionName;

    @SerializedName("n")
    private String mRegionPhoneCode;

    public final String getRegionCode() {
        return mRegionCode;
    }

    public final String getRegionName() {
        return mRegionName;
    }

    public final String getRegionPhoneCode() {
        return mRegionPhoneCode;
    }
}
