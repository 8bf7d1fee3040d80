/*
 * Plain data holder that Gson fills from a JSON object, each field bound to the exact key in its
 * @SerializedName, with one getter and one setter per field and no checks or conversion.
 */
package com.evmerel.account.oauth.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 客户端信息
 */
public class AppInfo {

    /**
     * JSON keys are matched case-sensitively, so the capitalized ClientIcon and ClientIllustration
     * keys must arrive spelled exactly so; a missing key leaves the field null.
     */
    @SerializedName("ClientIcon")
    String mClientIcon;
    @SerializedName("ClientIllustration")
    String mClientIllustration;
    @SerializedName("randomnum")
    String mRandomnum;
    @SerializedName("nickName")
    String mNickName;
    //客户端盾牌信息
    @SerializedName("clientShield")
    String mClientShield;
    /**
     * Stays false when the phonePermission key is absent, because Gson then leaves the primitive
     * at its default.
     */
    @SerializedName("phonePermission")
    boolean mPhonePermission;
    @SerializedName("avatar")
    String mAvatar;

    public String getClientIcon() {
        return mClientIcon;
    }

    public void setClientIcon(String mClientIcon) {
        this.mClientIcon = mClientIcon;
    }

    public String getClientIllustration() {
        return mClientIllustration;
    }

    public void setClientIllustration(String mClientIllustration) {
        this.mClientIllustration = mClientIllustration;
    }

    public String getRandomnum() {
        return mRandomnum;
    }

    public void setRandomnum(String mRandomnum) {
        this.mRandomnum = mRandomnum;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getClientShield() {
        return mClientShield;
    }

    public void setClientShield(String mClientShield) {
        this.mClientShield = mClientShield;
    }

    public boolean isPhonePermission() {
        return mPhonePermission;
    }

    public void setPhonePermission(boolean mPhonePermission) {
        this.mPhonePermission = mPhonePermission;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    /**
     * Returns Object's default class-and-hash string rather than the field values, so logging an
     * instance shows none of its content.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
