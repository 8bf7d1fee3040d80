/*
 * Gson model pairing the "openid" string with a list of BioBean entries from "bioList". The fields
 * are public, so the accessors are optional, and the list stays null rather than empty when its
 * key is missing.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountBioBean {
    @SerializedName("bioList")
    public List<BioBean> mBioBeans;
    @SerializedName("openid")
    public String mOpenid;

    public List<BioBean> getBioBeans() {
        return mBioBeans;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public void setBioBeans(List<BioBean> bioBeans) {
        mBioBeans = bioBeans;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }
}
