/*
 * Holds the server's reply to a student verification request, filled by Gson from the JSON keys
 * named in each SerializedName annotation and read through plain getters and setters. Every field
 * is a String or int, so default Java serialization can write the whole result as one object.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentVerifyResultBean implements Serializable{
    @SerializedName("randomNum")
    private String mRandomNum;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("status")
    private int mStatus;

    /**
     * Filled from the JSON key ndays4approve; it stays 0 when the reply omits that key.
     */
    @SerializedName("ndays4approve")
    private int mDays;

    @SerializedName("approveDaysTips")
    private String mApproveDaysTips;

    public String getApproveDaysTips() {
        return mApproveDaysTips;
    }

    public int getDays() {
        return mDays;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setApproveDaysTips(String approveDaysTips) {
        mApproveDaysTips = approveDaysTips;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
