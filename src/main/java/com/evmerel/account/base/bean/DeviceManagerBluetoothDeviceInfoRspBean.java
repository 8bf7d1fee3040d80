/*
 * Gson target for one Bluetooth device: an int image origin, an image URL and a MAC address. Only
 * the URL and the MAC have getters.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceManagerBluetoothDeviceInfoRspBean {
    @SerializedName("modelImageOrigin")
    private int mDeviceImgSrc;
    @SerializedName("modelImageUrl")
    private String mDeviceImgUrl;
    @SerializedName("mac")
    private String mMac;


    public final String getDeviceImgUrl() {
        return mDeviceImgUrl;
    }

    public final String getMac() {
        return mMac;
    }

}
