/*
 * Gson model for the safety summary: an integer score, a device count, and a safety level kept as
 * raw text.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 账号信息 设备数量 安全分数和级别
 */
public class AccountDeviceAndSafeBean {

    /**
     * Both ints read as 0 when their keys are missing, so a zero score or count cannot be told
     * apart from an absent value.
     */
    @SerializedName("userSafeScore")
    private int mSafeScore;

    @SerializedName("deviceListSize")
    private int mDeviceListSize;

    @SerializedName("userSafeLevel")
    private String mUserSafeLevel;

    public int getDeviceListSize() {
        return mDeviceListSize;
    }

    public int getSafeScore() {
        return mSafeScore;
    }

    public String getUserSafeLevel() {
        return mUserSafeLevel;
    }

    public void setDeviceListSize(int deviceListSize) {
        mDeviceListSize = deviceListSize;
    }

    public void setSafeScore(int safeScore) {
        mSafeScore = safeScore;
    }

    public void setUserSafeLevel(String userSafeLevel) {
        mUserSafeLevel = userSafeLevel;
    }
}
