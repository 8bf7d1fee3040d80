/*
 * Carries the bioIdList, bioKey and bioType values that Gson maps from JSON, exposed both as
 * public fields and through plain getters and setters, so callers may bypass the accessors.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BioBean {
    @SerializedName("bioIdList")
    public List<String> mBioIdList;

    @SerializedName("bioKey")
    public String mBioKey;

    @SerializedName("bioType")
    public String mBioType;

    public List<String> getBioIdList() {
        return mBioIdList;
    }

    public String getBioKey() {
        return mBioKey;
    }

    public String getBioType() {
        return mBioType;
    }

    public void setBioIdList(List<String> mBioIdList) {
        this.mBioIdList = mBioIdList;
    }

    public void setBioKey(String mBioKey) {
        this.mBioKey = mBioKey;
    }

    public void setBioType(String mBioType) {
        this.mBioType = mBioType;
    }
}
