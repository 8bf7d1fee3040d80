/*
 * Maps three int fields from the hasEmail, hasEmergencyContact and hasPwdPro JSON keys through
 * Gson. They are ints rather than booleans, and this class attaches no meaning to their values;
 * each is zero when its key is missing.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 账户补充信息查询返回类
 */
public class CompleteInfoRspBean {

    /**
     * 是否设置过备用邮箱
     */
    @SerializedName("hasEmail")
    private int mHasEmail;

    /**
     * 是否设置过紧急联系人
     */
    @SerializedName("hasEmergencyContact")
    private int mHasEmergencyContact;

    /**
     * 是否设置过密保问题
     */
    @SerializedName("hasPwdPro")
    private int mHasPwdPro;

    public int getHasEmail() {
        return mHasEmail;
    }

    public int getHasEmergencyContact() {
        return mHasEmergencyContact;
    }

    public int getHasPwdPro() {
        return mHasPwdPro;
    }

    public void setHasEmail(int hasEmail) {
        mHasEmail = hasEmail;
    }

    public void setHasEmergencyContact(int hasEmergencyContact) {
        mHasEmergencyContact = hasEmergencyContact;
    }

    public void setHasPwdPro(int hasPwdPro) {
        mHasPwdPro = hasPwdPro;
    }

    /**
     * Prints the emergency-contact value first, not in declaration order.
     */
    @Override
    public String toString() {
        return "CompleteInfoRspBean{" +
                "mHasEmergencyContact=" + mHasEmergencyContact +
                ", mHasEmail=" + mHasEmail +
                ", mHasPwdPro=" + mHasPwdPro +
                '}';
    }
}
