/*
 * Read-only holder for app and user display data filled by Gson, which matches keys exactly, so
 * the capitalised "ClientIcon" and "ClientIllustration" keys must arrive with that case. No
 * setters exist, so values change only through deserialization.
 */
package com.evmerel.account.feature.oauth.bean;

import com.google.gson.annotations.SerializedName;

public class AppInfo {
    //头像
    @SerializedName("avatar")
    String mAvatar;
    //客户端的logo
    @SerializedName("ClientIcon")
    String mClientIcon;
    @SerializedName("ClientIllustration")
    String mClientIllustration;
    @SerializedName("clientShield")
    String mClientShield;
    //昵称
    @SerializedName("nickName")
    String mNickName;
    /**
     * Stays false when the response omits phonePermission.
     */
    @SerializedName("phonePermission")
    boolean mPhonePermission;
    @SerializedName("randomnum")
    String mRandomnum;

    public final String getAvatar() {
        return mAvatar;
    }

    public final String getClientIcon() {
        return mClientIcon;
    }

    public final String getClientIllustration() {
        return mClientIllustration;
    }

    public final String getClientShield() {
        return mClientShield;
    }

    public final String getNickName() {
        return mNickName;
    }

    public final String getRandomnum() {
        return mRandomnum;
    }

    public final boolean isPhonePermission() {
        return mPhonePermission;
    }
}
