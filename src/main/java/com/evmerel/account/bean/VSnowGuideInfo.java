/*
 * Holds four public String fields, avatar, name, score and mobile, that Gson fills from same-named
 * JSON keys.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * V雪个人信息
 */
public class VSnowGuideInfo {

    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("name")
    public String mName;
    @SerializedName("score")
    public String mScore;
    @SerializedName("mobile")
    public String mMobile;
}
