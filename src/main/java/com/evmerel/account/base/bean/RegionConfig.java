/*
 * Gson fills these region settings: region type, country code and phone-bind flag. Each has a
 * reset method that writes a fixed fallback value.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class RegionConfig {

    /**
     * regType  1 港澳台， 2国际（中国除外） 3中国
     */
    @SerializedName("regType")
    private int mRegType;

    /**
     * 国家代码 CN、US、MY
     */
    @SerializedName("country")
    private String mCountry;

    @SerializedName("phoneBind")
    private int mPhoneBind;

    public final String getCountry() {
        return mCountry;
    }

    public final int getRegType() {
        return mRegType;
    }

    /**
     * Each reset touches only its own field, so resetting the country alone leaves the parsed
     * region type in place.
     */
    public final void resetCountry() {
        mCountry = "CN";
    }

    public final void resetPhoneBind() {
        mPhoneBind = 0;
    }

    public final void resetRegType() {
        mRegType = 2;
    }
}
