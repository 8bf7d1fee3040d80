/*
 * Gson-parsed pair of integers, a device list size and a user safe level, each read-only; either
 * stays 0 when its key is absent.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class AccountDeviceAndSafeBean {
    @SerializedName("deviceListSize")
    private int mDeviceListSize;
    @SerializedName("userSafeLevel")
    private int mUserSafeLevel;

    public final int getDeviceListSize() {
        return this.mDeviceListSize;
    }

    public final int getUserSafeLevel() {
        return this.mUserSafeLevel;
    }

}
