/*
 * Serializable holder of a user's avatar URLs in several sizes plus a flag for the default
 * personalized avatar, filled by Gson from the named JSON keys. The URL fields are public and also
 * have setters, so both paths write the same state.
 */
package com.evmerel.account.feature.info.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonImage implements Serializable {

    public PersonImage() {
    }

    @SerializedName("biggerAvatar")
    public String mBiggerAvatar;

    /**
     * The JSON key is spelled defaultpersonalizedAvatar with a lowercase p; if the key does not
     * match, parsing silently leaves this false.
     */
    @SerializedName("defaultpersonalizedAvatar")
    private boolean mDefaultPersonalizedAvatar;

    @SerializedName("smallAvatar")
    public String mSmallAvatar;

    @SerializedName("tinyAvatar")
    public String mTinyAvatar;

    @SerializedName("webpAvatar")
    public String mWebpAvatar;

    public String getBiggerAvatar() {
        return mBiggerAvatar;
    }

    /**
     * Returns false when the key was absent, since that is the boolean default.
     */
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
