/*
 * Holds a face real-name verification response, filled by Gson from the annotated keys. It carries
 * encryptType, identity fields and a nested faceParam object. The path to the request parameters
 * runs from this object through getFaceParam into FaceRealNameVerifyFaceParamBean. Each string
 * getter normalizes null or empty to a stored "". getFaceParam can return null when the reply has
 * no faceParam.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FaceRealNameVerifyRspBean {

    /**
     * 加密算法
     */
    @SerializedName("encryptType")
    private String mEncryptType;

    /**
     * Gson parses the nested faceParam JSON object into a FaceRealNameVerifyFaceParamBean,
     * including its own annotated keys.
     */
    @SerializedName("faceParam")
    private FaceRealNameVerifyFaceParamBean mFaceParam;

    @SerializedName("idCard")
    private String mIdCard;

    @SerializedName("idNo")
    private String mIdNo;

    @SerializedName("realName")
    private String mRealName;

    @SerializedName("userName")
    private String mUserName;

    /**
     * A null or empty encryptType becomes "" and is written back, so callers can compare it
     * without a null check.
     */
    public String getEncryptType() {
        if (mEncryptType == null || TextUtils.isEmpty(mEncryptType)) {
            mEncryptType = "";
        }
        return mEncryptType;
    }

    /**
     * Returns null when faceParam was absent or null in the parsed JSON; callers must check before
     * reading nested fields.
     */
    public FaceRealNameVerifyFaceParamBean getFaceParam() {
        return mFaceParam;
    }

    public String getIdCard() {
        if (mIdCard == null || TextUtils.isEmpty(mIdCard)) {
            mIdCard = "";
        }
        return mIdCard;
    }

    /**
     * Same normalization as the other string getters; a missing idNo reads as "".
     */
    public String getIdNo() {
        if (mIdNo == null || TextUtils.isEmpty(mIdNo)) {
            mIdNo = "";
        }
        return mIdNo;
    }

    public String getRealName() {
        if (mRealName == null || TextUtils.isEmpty(mRealName)) {
            mRealName = "";
        }
        return mRealName;
    }

    public String getUserName() {
        if (mUserName == null || TextUtils.isEmpty(mUserName)) {
            mUserName = "";
        }
        return mUserName;
    }

    public void setEncryptType(String encryptType) {
        mEncryptType = encryptType;
    }

    public void setFaceParam(FaceRealNameVerifyFaceParamBean faceParam) {
        mFaceParam = faceParam;
    }

    public void setIdCard(String idCard) {
        mIdCard = idCard;
    }

    public void setIdNo(String idNo) {
        mIdNo = idNo;
    }

    public void setRealName(String realName) {
        mRealName = realName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

}
