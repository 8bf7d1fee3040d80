/*
 * Gson fills this pair of a random code and a picture URL from the keys randomNum and picUrl, and
 * both are exposed read-only.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class VerificationCode {
    @SerializedName("randomNum")
    private String mRandomNum;

    @SerializedName("picUrl")
    private String mPicUrl;

    public final String getPicUrl() {
        return mPicUrl;
    }

    public final String getRandomNum() {
        return mRandomNum;
    }
}
