/*
 * Holds a picture URL and a random number string filled by Gson from picUrl and randomNum, with
 * plain getters and setters and no validation.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class VerificationCode {
    @SerializedName("picUrl")
    private String mPicUrl;

    @SerializedName("randomNum")
    private String mRandomNum;

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }
}
