/*
 * Public-field Gson target holding an avatar, mobile, name and score, all as strings, so no number
 * parsing happens here.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class VSnowGuideInfo {
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("name")
    public String mName;
    @SerializedName("score")
    public String mScore;
}
