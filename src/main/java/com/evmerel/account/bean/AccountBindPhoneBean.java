/*
 * Gson model for a phone-binding response: a passive-unbind flag plus two strings read from the
 * "unbindEncryptPhone" and "randomNum" keys.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountBindPhoneBean {

    /**
     * Fields keep Java defaults when a key is absent, so a missing "passiveUnbind" reads as false
     * and the strings read as null.
     */
    @SerializedName("passiveUnbind")
    boolean mIsPhoneUnbind;

    @SerializedName("unbindEncryptPhone")
    String mPhoneUnbindName;

    @SerializedName("randomNum")
    String mRandomNum;

    public String getPhoneUnbindName() {
        return mPhoneUnbindName;
    }

    public String getRandomNum() {
        return mRandomNum;
    }

    public boolean isPhoneUnbind() {
        return mIsPhoneUnbind;
    }

    public void setPhoneUnbind(boolean phoneUnbind) {
        mIsPhoneUnbind = phoneUnbind;
    }

    public void setPhoneUnbindName(String phoneUnbindName) {
        mPhoneUnbindName = phoneUnbindName;
    }

    public void setRandomNum(String randomNum) {
        mRandomNum = randomNum;
    }
}
