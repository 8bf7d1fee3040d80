/*
 * Holds the findPhoneSwitch and randomNum values as strings exactly as Gson parses them. Unlike
 * FamilyMemStatusBean, no getter turns the switch into a boolean.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class FindPhoneSwitchBean {

    /**
     * 是否要开启找手机功能
     */
    @SerializedName("findPhoneSwitch")
    private String mFindPhoneSwitch;

    /**
     * 找手机功能需要校验随机码
     */
    @SerializedName("randomNum")
    private String mRandomNum;


    public String getFindPhoneSwitch() {
        return mFindPhoneSwitch;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public void setFindPhoneSwitch(String findPhoneSwitch) {
        mFindPhoneSwitch = findPhoneSwitch;
    }

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }
}
