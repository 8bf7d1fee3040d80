/*
 * Gson-mapped holder for one region entry parsed from JSON, with the keys regionCode, regionName,
 * regionPhoneCode and code. Values are only read back through the final getters.
 */
package com.evmerel.account.function.web.bean;

import com.google.gson.annotations.SerializedName;

public class RegionModeH5 {
    @SerializedName("regionCode")
    private String mRegionCode;

    @SerializedName("regionName")
    private String mRegionName;

    @SerializedName("regionPhoneCode")
    private String mRegionPhoneCode;

    /**
     * Primitive int, so a JSON object without "code" leaves it at 0.
     */
    @SerializedName("code")
    private int mCode;

    public final int getCode() {
        return this.mCode;
    }

    public final String getRegionCode() {
        return this.mRegionCode;
    }

    public final String getRegionName() {
        return this.mRegionName;
    }

    public final String getRegionPhoneCode() {
        return this.mRegionPhoneCode;
    }
}
