/*
 * Gson-mapped biometric entry with a bio type, a bio key and a list of bio ids. It exposes public
 * fields and has no accessors.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BioBean {

    /**
     * 生物类型
     */
    @SerializedName("bioType")
    public String mBioType;

    /**
     * 生物key
     */
    @SerializedName("bioKey")
    public String mBioKey;

    /**
     * 生物ID列表
     */
    @SerializedName("bioIdList")
    public List<String> mBioIdList;

}
