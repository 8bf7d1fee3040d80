/*
 * Gson target for the nested guideContent object of AccountInfoGuideBean. It holds default profile
 * values (gender, nickname and avatars in big, small, tiny and WebP variants) plus birthday and
 * region text, all as strings. Values are only read back through final getters.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 账号信息完善引导内容配置bean
 */
public class AccountInfoGuideConfigBean {
    /**
     * 默认性别
     */
    @SerializedName("gender")
    private String mDefaultGender;

    /**
     * 默认大头像
     */
    @SerializedName("defaultBigAvatar")
    private String mDefaultBigAvatar;

    /**
     * 默认小头像
     */
    @SerializedName("defaultSmallAvatar")
    private String mDefaultSmallAvatar;

    /**
     * 默认微型头像
     */
    @SerializedName("defaultTinyAvatar")
    private String mDefaultTinyAvatar;

    /**
     * 默认webp头像
     */
    @SerializedName("defaultWebpAvatar")
    private String mDefaultWebpAvatar;

    /**
     * 默认昵称
     */
    @SerializedName("defaultNickname")
    private String mDefaultNickname;

    /**
     * 生日
     */
    @SerializedName("birthday")
    private String mBirthdayContent;

    /**
     * 地区
     */
    @SerializedName("local")
    private String mLocalContent;

    /**
     * Each getter here returns null when its key is missing, so callers must handle absent
     * defaults.
     */
    public final String getBirthdayContent() {
        return mBirthdayContent;
    }

    public final String getDefaultBigAvatar() {
        return mDefaultBigAvatar;
    }

    /**
     * Backed by the JSON key gender, not defaultGender.
     */
    public final String getDefaultGender() {
        return mDefaultGender;
    }

    public final String getDefaultNickname() {
        return mDefaultNickname;
    }

    public final String getDefaultSmallAvatar() {
        return mDefaultSmallAvatar;
    }

    public final String getDefaultTinyAvatar() {
        return mDefaultTinyAvatar;
    }

    public final String getDefaultWebpAvatar() {
        return mDefaultWebpAvatar;
    }

    /**
     * Backed by the JSON key local.
     */
    public final String getLocalContent() {
        return mLocalContent;
    }
}
