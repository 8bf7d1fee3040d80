/*
 * Holds the single "randomNum" string from a JSON response; it is null if the key is missing.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class LoginReplayRegisterBean {
    @SerializedName("randomNum")
    private String mRandomNum;


    public final String getRandomNum() {
        return this.mRandomNum;
    }
}
