/*
 * Maps a Gson response whose "scopes" JSON array becomes a list of strings, read and replaced
 * through one getter and setter.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OauthAppDetailRspBean {
    @SerializedName("scopes")
    List<String> mStringList;

    public List<String> getStringList() {
        return mStringList;
    }

    public void setStringList(List<String> stringList) {
        mStringList = stringList;
    }
}
