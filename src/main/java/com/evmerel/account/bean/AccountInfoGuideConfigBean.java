/*
 * Holds eight string values that Gson reads from JSON, each bound to its key through
 * @SerializedName, with a plain getter and setter per field and no other logic. A key missing from
 * the JSON leaves its field null, so any getter may return null until the matching setter runs.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountInfoGuideConfigBean {

    @SerializedName("defaultBigAvatar")
    private String mDefaultBigAvatar;
    @SerializedName("defaultNickname")
    private String mDefaultNickname;
    /**
     * The JSON key "local" differs from the field name. Gson matches on the annotation, so
     * renaming the field is harmless, but changing the annotation string stops the value from
     * being read.
     */
    @SerializedName("local")
    private String mLocalContent;
    @SerializedName("defaultSmallAvatar")
    private String mDefaultSmallAvatar;
    @SerializedName("defaultTinyAvatar")
    private String mDefaultTinyAvatar;
    /**
     * Bound to the key "gender", not "defaultGender", even though the getter and setter carry the
     * default prefix.
     */
    @SerializedName("gender")
    private String mDefaultGender;
    @SerializedName("defaultWebpAvatar")
    private String mDefaultWebpAvatar;
    /**
     * Bound to the key "birthday". Only the annotation string decides which JSON value lands here.
     */
    @SerializedName("birthday")
    private String mBirthdayContent;


    public String getBirthdayContent() {
        return mBirthdayContent;
    }

    public String getDefaultBigAvatar() {
        return mDefaultBigAvatar;
    }

    public String getDefaultGender() {
        return mDefaultGender;
    }

    public String getDefaultNickname() {
        return mDefaultNickname;
    }



    public String getDefaultSmallAvatar() {
        return mDefaultSmallAvatar;
    }

    public String getDefaultTinyAvatar() {
        return mDefaultTinyAvatar;
    }

    public String getDefaultWebpAvatar() {
        return mDefaultWebpAvatar;
    }

    public String getLocalContent() {
        return mLocalContent;
    }

    public void setBirthdayContent(String birthdayContent) {
        mBirthdayContent = birthdayContent;
    }



    public void setDefaultBigAvatar(String defaultBigAvatar) {
        mDefaultBigAvatar = defaultBigAvatar;
    }

    public void setDefaultGender(String defaultGender) {
        mDefaultGender = defaultGender;
    }

    public void setDefaultNickname(String defaultNickname) {
        mDefaultNickname = defaultNickname;
    }



    public void setDefaultSmallAvatar(String defaultSmallAvatar) {
        mDefaultSmallAvatar = defaultSmallAvatar;
    }

    public void setDefaultTinyAvatar(String defaultTinyAvatar) {
        mDefaultTinyAvatar = defaultTinyAvatar;
    }

    public void setDefaultWebpAvatar(String defaultWebpAvatar) {
        mDefaultWebpAvatar = defaultWebpAvatar;
    }

    public void setLocalContent(String localContent) {
        mLocalContent = localContent;
    }
}
