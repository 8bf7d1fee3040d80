/*
 * Wraps one string, read from the JSON key randomNum, behind a single getter.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

public class NetIdBindBean {
    @SerializedName("randomNum")
    private String mRandomNum;

    public final String getRandomNum() {
        return this.mRandomNum;
    }
}
