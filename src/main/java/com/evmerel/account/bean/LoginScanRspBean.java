/*
 * Gson-mapped reply for a scan-code login: avatar and nickname strings, an integer polling time
 * and a scan code number kept as a String. Fields are public and are also exposed through getters
 * and setters.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class LoginScanRspBean {
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("nickName")
    public String mNickName;
    /**
     * Stored and returned exactly as received; no unit conversion is done here.
     */
    @SerializedName("pollingTime")
    public int mPollingTime;
    @SerializedName("scanCodeNum")
    public String mScanCodeNum;

    public String getAvatar() {
        return mAvatar;
    }

    public String getNickName() {
        return mNickName;
    }

    public int getPollingTime() {
        return mPollingTime;
    }

    public String getScanCodeNum() {
        return mScanCodeNum;
    }

    public void setAvatar(final String avatar) {
        this.mAvatar = avatar;
    }

    public void setNickName(final String nickName) {
        this.mNickName = nickName;
    }

    public void setPollingTime(final int pollingTime) {
        this.mPollingTime = pollingTime;
    }

    public void setScanCodeNum(final String scanCodeNum) {
        this.mScanCodeNum = scanCodeNum;
    }
}
