/*
 * Gson model for a JSON object with five string keys: bizCode, jumpPackage, jumpType, jumpUrl and
 * type. Each key maps to a public m-prefixed field that also has a getter and a setter, so direct
 * field access and the accessors read and write the same value.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用于解析二维码中的信息
 */
public class ScanCodeBean {

    /**
     * Every field is a String, so Gson leaves it null when its key is missing from the JSON, and
     * callers should check before use.
     */
    @SerializedName("bizCode")
    public String mBizCode;
    @SerializedName("jumpPackage")
    public String mJumpPackage;
    @SerializedName("jumpType")
    public String mJumpType;
    @SerializedName("jumpUrl")
    public String mJumpUrl;
    @SerializedName("type")
    public String mType;

    public String getBizCode() {
        return mBizCode;
    }

    public String getJumpPackage() {
        return mJumpPackage;
    }

    public String getJumpType() {
        return mJumpType;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getType() {
        return mType;
    }

    public void setBizCode(String bizCode) {
        mBizCode = bizCode;
    }

    public void setJumpPackage(String jumpPackage) {
        mJumpPackage = jumpPackage;
    }

    public void setJumpType(String jumpType) {
        mJumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setType(String type) {
        mType = type;
    }
}
