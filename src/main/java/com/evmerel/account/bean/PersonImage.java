/*
 * Gson and Java-serializable model for a user's avatar: four image URLs under separate JSON keys,
 * plus a flag for the default personalized avatar. Each value has a getter and setter.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe 用户头像实体类
 */
public class PersonImage implements Serializable {

    /**
     * The URL fields are public as well as having accessors, so callers can change them directly.
     */
    @SerializedName("biggerAvatar")
    //大头像URL
    public String mBiggerAvatar;
    @SerializedName("smallAvatar")
    //小头像URL
    public String mSmallAvatar;
    @SerializedName("tinyAvatar")
    //微型头像URL
    public String mTinyAvatar;
    @SerializedName("webpAvatar")
    //WebP头像URL
    public String mWebpAvatar;
    /**
     * The JSON key has a lower-case "p" after "default"; a response without that exact key leaves
     * the flag false.
     */
    @SerializedName("defaultpersonalizedAvatar")
    //默认个性化头像
    private boolean mDefaultPersonalizedAvatar;

    public String getBiggerAvatar() {
        return mBiggerAvatar;
    }

    public boolean getDefaultPersonalizedAvatar() {
        return mDefaultPersonalizedAvatar;
    }

    public String getSmallAvatar() {
        return mSmallAvatar;
    }

    public String getTinyAvatar() {
        return mTinyAvatar;
    }

    public String getWebpAvatar() {
        return mWebpAvatar;
    }

    public void setBiggerAvatar(String biggerAvatar) {
        mBiggerAvatar = biggerAvatar;
    }

    public void setDefaultPersonalizedAvatar(boolean defaultPersonalizedAvatar) {
        mDefaultPersonalizedAvatar = defaultPersonalizedAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        mSmallAvatar = smallAvatar;
    }

    public void setTinyAvatar(String tinyAvatar) {
        mTinyAvatar = tinyAvatar;
    }

    public void setWebpAvatar(String webpAvatar) {
        mWebpAvatar = webpAvatar;
    }
}
