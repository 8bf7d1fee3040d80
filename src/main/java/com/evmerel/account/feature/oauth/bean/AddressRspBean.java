/*
 * Carries one address as parsed by Gson, each field bound to its JSON key; the fields are
 * package-private so AddressListItemBean copies them directly, while getters cover only the
 * default flag, province, city and area.
 */
package com.evmerel.account.feature.oauth.bean;

import com.google.gson.annotations.SerializedName;

public class AddressRspBean {
    @SerializedName("area")
    String mArea;
    @SerializedName("city")
    String mCity;
    @SerializedName("detailAddress")
    String mDetailAddress;
    @SerializedName("isDefault")
    private boolean mIsDefault;
    @SerializedName("mobilePhone")
    String mMobilePhone;
    @SerializedName("province")
    String mProvince;
    @SerializedName("receiverName")
    String mReceiverName;

    public final boolean isDefault() {
        return mIsDefault;
    }

    public final String getProvince() {
        return mProvince;
    }

    public final String getCity() {
        return mCity;
    }

    /** The district (the level below the city). */
    public final String getArea() {
        return mArea;
    }
}
