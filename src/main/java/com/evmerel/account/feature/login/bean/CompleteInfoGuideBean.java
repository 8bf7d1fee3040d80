/*
 * Holds a nickname and three integer show flags for birth, gender and location, filled by Gson
 * from the guide content.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class CompleteInfoGuideBean {
    @SerializedName("nickname")
    private String mNickName;
    /**
     * Each show flag stays 0 when its key is missing from the JSON.
     */
    @SerializedName("showBirth")
    private int mShowBirth;
    @SerializedName("showGender")
    private int mShowGender;
    @SerializedName("showLocation")
    private int mShowLocation;


    public final String getNickName() {
        return this.mNickName;
    }

    public final int getShowBirth() {
        return this.mShowBirth;
    }

    public final int getShowGender() {
        return this.mShowGender;
    }

    public final int getShowLocation() {
        return this.mShowLocation;
    }

    @Override
    public final String toString() {
        // toString prints location before gender, which is not the order the fields are declared
        // in.
        return "CompleteInfoGuideBean{mNickName='" + this.mNickName + '\'' + ", mShowBirth=" + this.mShowBirth + ", mShowLocation=" + this.mShowLocation + ", mShowGender=" + this.mShowGender + '}';
    }
}
