/*
 * Serializable result of a student verification request, parsed by Gson. It holds a tips string, a
 * day count, a message, a random number and a status code, each readable and writable.
 */
package com.evmerel.account.feature.info.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentVerifyResultBean implements Serializable {

    /**
     *认证结果提示
     */
    @SerializedName("approveDaysTips")
    private String mApproveDaysTips;

    /**
     * Day count read from the ndays4approve key; it is 0 when the key is absent.
     */
    @SerializedName("ndays4approve")
    private int mDays;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("randomNum")
    private String mRandomNum;

    @SerializedName("status")
    private int mStatus;

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }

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

    /**
     * The parameter name differs, but this writes the approveDaysTips value that
     * getApproveDaysTips returns.
     */
    public void setApproveDaysTips(String errorTips) {
        mApproveDaysTips = errorTips;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
