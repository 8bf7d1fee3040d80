/*
 * Maps a nickname and three int settings from the nickname, showBirth, showLocation and showGender
 * JSON keys. The show values are ints, not booleans; this class gives no meaning to any value, and
 * each defaults to zero when its key is missing.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class CompleteInfoGuideBean {

    /**
     * 昵称
     */
    @SerializedName("nickname")
    private String mNickName;

    /**
     * 是否展示出生年月
     */
    @SerializedName("showBirth")
    private int mShowBirth;

    /**
     * 是否展示居住地
     */
    @SerializedName("showLocation")
    private int mShowLocation;

    /**
     * 是否展示性别
     */
    @SerializedName("showGender")
    private int mShowGender;

    public String getNickName() {
        return mNickName;
    }

    public int getShowBirth() {
        return mShowBirth;
    }

    public int getShowGender() {
        return mShowGender;
    }

    public int getShowLocation() {
        return mShowLocation;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setShowBirth(int showBirth) {
        mShowBirth = showBirth;
    }

    public void setShowGender(int showGender) {
        mShowGender = showGender;
    }

    public void setShowLocation(int showLocation) {
        mShowLocation = showLocation;
    }

    /**
     * Lists fields in declaration order, which differs from the getter order; the nickname is
     * quoted, so an absent one prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "CompleteInfoGuideBean{" +
                "mNickName='" + mNickName + '\'' +
                ", mShowBirth=" + mShowBirth +
                ", mShowLocation=" + mShowLocation +
                ", mShowGender=" + mShowGender +
                '}';
    }
}
