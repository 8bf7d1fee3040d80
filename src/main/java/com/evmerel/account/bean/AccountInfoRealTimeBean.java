/*
 * Holds four strings that Gson reads from the keys biggerAvatar, nickName, smallAvatar and tip,
 * with a getter and setter for each.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountInfoRealTimeBean {

    /**
     * These fields have package access, so classes in this package can read or write them without
     * going through the accessors.
     */
    @SerializedName("biggerAvatar")
    String mBigAvatar;
    @SerializedName("nickName")
    String mNickNam;
    @SerializedName("smallAvatar")
    String mSmallAvatar;
    @SerializedName("tip")
    String mTip;


    public String getBigAvatar() {
        return mBigAvatar;
    }

    public String getNickNam() {
        return mNickNam;
    }

    public String getSmallAvatar() {
        return mSmallAvatar;
    }

    public String getTip() {
        return mTip;
    }

    public void setBigAvatar(String bigAvatar) {
        mBigAvatar = bigAvatar;
    }

    public void setNickNam(String nickName) {
        mNickNam = nickName;
    }

    public void setSmallAvatar(String smallAvatar) {
        mSmallAvatar = smallAvatar;
    }

    public void setTip(String tip) {
        mTip = tip;
    }
}
