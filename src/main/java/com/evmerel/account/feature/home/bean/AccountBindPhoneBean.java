/*
 * Holds the Gson-parsed reply about binding a phone: a random number string, a passive-unbind flag
 * and a name string, with read accessors for the first two.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

public class AccountBindPhoneBean {
    @SerializedName("randomNum")
    String mRandomNum;
    @SerializedName("passiveUnbind")
    boolean mIsPhoneUnbind;
    @SerializedName("unbindEncryptPhone")
    String mPhoneUnbindName;

    public final String getRandomNum() {
        return this.mRandomNum;
    }

    public final boolean isPhoneUnbind() {
        return this.mIsPhoneUnbind;
    }

}
