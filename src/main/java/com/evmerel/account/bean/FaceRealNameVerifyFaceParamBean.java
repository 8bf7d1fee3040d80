/*
 * Carries the parameter set for face verification: appId, bizContent, method, sign, signType,
 * timestamp and version. Gson maps each of these to its annotated JSON key. An unannotated
 * FaceRealNameVerifyBean field sits beside them. Every string getter turns null or empty into ""
 * and stores that value back. The bean getter returns whatever was set, including null. The class
 * only stores values; signing and encoding happen elsewhere.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FaceRealNameVerifyFaceParamBean {

    @SerializedName("appId")
    private String mAppId;

    /**
     * bizContent is a plain string kept next to mFaceRealNameVerifyBean. Nothing here keeps the
     * two in step: setting one leaves the other unchanged.
     */
    @SerializedName("bizContent")
    private String mBizContent;

    /**
     * biz content bean.
     */
    private FaceRealNameVerifyBean mFaceRealNameVerifyBean;

    @SerializedName("method")
    private String mMethod;

    /**
     * 签名
     */
    @SerializedName("sign")
    private String mSign;

    /**
     * 签名算法
     */
    @SerializedName("signType")
    private String mSignType;

    @SerializedName("timestamp")
    private String mTimeStamp;

    @SerializedName("version")
    private String mVersion;


    /**
     * Calling a getter mutates the object: after getAppId a null appId reads "". Gson drops null
     * fields by default but writes "", so calling getters before serializing changes the output.
     */
    public String getAppId() {
        if (mAppId == null || TextUtils.isEmpty(mAppId)) {
            mAppId = "";
        }
        return mAppId;
    }

    public String getBizContent() {
        if (mBizContent == null || TextUtils.isEmpty(mBizContent)) {
            mBizContent = "";
        }
        return mBizContent;
    }

    /**
     * No "" fallback here; returns null until setFaceRealNameVerifyBean is called.
     */
    public FaceRealNameVerifyBean getFaceRealNameVerifyBean() {
        return mFaceRealNameVerifyBean;
    }

    public String getMethod() {
        if (mMethod == null || TextUtils.isEmpty(mMethod)) {
            mMethod = "";
        }
        return mMethod;
    }

    /**
     * sign and signType are stored as given; nothing in this class computes or checks them.
     */
    public String getSign() {
        if (mSign == null || TextUtils.isEmpty(mSign)) {
            mSign = "";
        }
        return mSign;
    }

    public String getSignType() {
        if (mSignType == null || TextUtils.isEmpty(mSignType)) {
            mSignType = "";
        }
        return mSignType;
    }

    /**
     * The timestamp is kept as a string, so no format or range is enforced here.
     */
    public String getTimeStamp() {
        if (mTimeStamp == null || TextUtils.isEmpty(mTimeStamp)) {
            mTimeStamp = "";
        }
        return mTimeStamp;
    }

    public String getVersion() {
        if (mVersion == null || TextUtils.isEmpty(mVersion)) {
            mVersion = "";
        }
        return mVersion;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setBizContent(String bizContent) {
        mBizContent = bizContent;
    }

    public void setFaceRealNameVerifyBean(FaceRealNameVerifyBean faceRealNameVerifyBean) {
        mFaceRealNameVerifyBean = faceRealNameVerifyBean;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public void setSignType(String signType) {
        mSignType = signType;
    }

    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
