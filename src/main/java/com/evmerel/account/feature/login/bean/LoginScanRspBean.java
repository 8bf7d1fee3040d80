/*
 * Public-field Gson target for a scan response with avatar, nickname, polling time and scan code
 * number, read directly without getters.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class LoginScanRspBean {
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("nickName")
    public String mNickName;
    /**
     * An int that stays 0 when "pollingTime" is absent.
     */
    @SerializedName("pollingTime")
    public int mPollingTime;
    @SerializedName("scanCodeNum")
    public String mScanCodeNum;
}
