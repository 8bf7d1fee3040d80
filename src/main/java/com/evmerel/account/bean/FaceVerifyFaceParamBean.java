/*
 * Holds the Gson-mapped parameters of a face verification request: app id, method, version,
 * timestamp, sign type, sign, business content and a nested FaceVerifyBean. No getter returns
 * null: the seven string getters store "" for a null or empty value, and the bean getter creates
 * and keeps an empty FaceVerifyBean. Reading therefore changes state. Because Gson omits null
 * fields by default, a field read before serialization is written out instead of being left out.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FaceVerifyFaceParamBean {
    @SerializedName("appId")
    private String mAppId;
    @SerializedName("bizContent")
    private String mBizContent;
    private FaceVerifyBean mFaceRealNameVerifyBean;
    @SerializedName("method")
    private String mMethod;
    @SerializedName("sign")
    private String mSign;
    @SerializedName("signType")
    private String mSignType;
    @SerializedName("timestamp")
    private String mTimeStamp;
    @SerializedName("version")
    private String mVersion;

    public String getAppId() {
        String str = this.mAppId;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mAppId = "";
        }
        return this.mAppId;
    }

    public String getBizContent() {
        String str = this.mBizContent;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mBizContent = "";
        }
        return this.mBizContent;
    }

    /**
     * A null stored through the setter does not reach readers: the next call here replaces it with
     * a new bean whose order number and user id read as "".
     */
    public FaceVerifyBean getFaceRealNameVerifyBean() {
        if (this.mFaceRealNameVerifyBean == null) {
            this.mFaceRealNameVerifyBean = new FaceVerifyBean();
        }
        return this.mFaceRealNameVerifyBean;
    }

    public String getMethod() {
        String str = this.mMethod;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mMethod = "";
        }
        return this.mMethod;
    }

    public String getSign() {
        // With mSign null, getSign() returns "" and leaves mSign as "", so a later Gson write
        // emits "sign":"" where it would otherwise drop the key.
        String str = this.mSign;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mSign = "";
        }
        return this.mSign;
    }

    public String getSignType() {
        String str = this.mSignType;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mSignType = "";
        }
        return this.mSignType;
    }

    public String getTimeStamp() {
        String str = this.mTimeStamp;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mTimeStamp = "";
        }
        return this.mTimeStamp;
    }

    public String getVersion() {
        String str = this.mVersion;
        if (str == null || TextUtils.isEmpty(str)) {
            this.mVersion = "";
        }
        return this.mVersion;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public void setBizContent(String bizContent) {
        this.mBizContent = bizContent;
    }

    public void setFaceRealNameVerifyBean(FaceVerifyBean faceRealNameVerifyBean) {
        this.mFaceRealNameVerifyBean = faceRealNameVerifyBean;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    public void setSignType(String signType) {
        this.mSignType = signType;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }
}
