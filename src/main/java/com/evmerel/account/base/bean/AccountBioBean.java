/*
 * Gson fills mOpenid from "openid" and mBioBeans from "bioList"; a field stays null when its key
 * is absent.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountBioBean {
    @SerializedName("openid")
    public String mOpenid;
    @SerializedName("bioList")
    public List<BioBean> mBioBeans;
}
