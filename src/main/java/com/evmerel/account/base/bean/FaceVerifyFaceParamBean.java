/*
 * Holds signed call parameters that Gson maps by the annotated keys, plus a nested FaceVerifyBean;
 * both getters fill in a default instead of returning null.
 */
package com.evmerel.account.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FaceVerifyFaceParamBean {

    @SerializedName("appId")
    public String mAppId;

    @SerializedName("method")
    public String mMethod;

    @SerializedName("timestamp")
    public String mTimeStamp;

    @SerializedName("version")
    public String mVersion;

    @SerializedName("sign")
    public String mSign;

    @SerializedName("signType")
    public String mSignType;

    @SerializedName("bizContent")
    public String mBizContent;

    /**
     * Has no annotation, so Gson uses the field name itself as the JSON key.
     */
    public FaceVerifyBean mFaceRealNameVerifyBean;

    public String getBizContent() {
        // Null or empty content becomes "", and the field keeps that value after the call.
        if (mBizContent == null || TextUtils.isEmpty(mBizContent)) {
            mBizContent = "";
        }
        return mBizContent;
    }

    public FaceVerifyBean getFaceRealNameVerifyBean() {
        if (mFaceRealNameVerifyBean == null) {
            mFaceRealNameVerifyBean = new FaceVerifyBean();
        }
        return mFaceRealNameVerifyBean;
    }
}
