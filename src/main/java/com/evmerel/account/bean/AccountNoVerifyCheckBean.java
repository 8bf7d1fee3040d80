/*
 * Maps a switch, a random number string and an int condition from JSON. Only the random number has
 * a setter, so the other two change only through direct field writes such as Gson's reflective
 * parsing. They stay false and 0 if their keys are missing.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountNoVerifyCheckBean {

    @SerializedName("excuseCheckSwitch")
    private boolean mNoVerifyCheckSwitch;

    @SerializedName("randomNum")
    private String mRandomNum;

    @SerializedName("freeVerifyCondition")
    private int mNoVerifyCheckCondition;

    public int getNoVerifyCheckCondition() {
        return mNoVerifyCheckCondition;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public boolean isNoVerifyCheckSwitch() {
        return mNoVerifyCheckSwitch;
    }

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }
}
