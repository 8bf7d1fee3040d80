/*
 * Reads the JSON response on whether a verification check may be skipped. Gson fills an int
 * condition, an on/off switch and a random number string, and read-only getters return them.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

public class AccountNoVerifyCheckBean {
    @SerializedName("freeVerifyCondition")
    private int mNoVerifyCheckCondition;
    @SerializedName("excuseCheckSwitch")
    private boolean mNoVerifyCheckSwitch;
    @SerializedName("randomNum")
    private String mRandomNum;

    public final int getNoVerifyCheckCondition() {
        return this.mNoVerifyCheckCondition;
    }

    public final String getRandomNum() {
        return this.mRandomNum;
    }

    public final boolean getNoVerifyCheckSwitch() {
        return this.mNoVerifyCheckSwitch;
    }
}
