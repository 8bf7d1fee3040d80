/*
 * Holds the identity fields of a face verification response with its nested faceParam object; each
 * getter creates its nested bean on the first call and keeps it, so callers never get null.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class FaceVerifyResponseBean {

    @SerializedName("userName")
    public String mUserName;

    @SerializedName("idNo")
    public String mIdNo;

    @SerializedName("realName")
    public String mRealName;

    @SerializedName("encryptType")
    public String mEncryptType;

    @SerializedName("idCard")
    public String mIdCard;

    @SerializedName("faceParam")
    public FaceVerifyFaceParamBean mFaceParam;

    /**
     * Not annotated, so Gson reads and writes it under the key mFaceVerifyRequestParamBean.
     */
    public FaceVerifyRequestParamBean mFaceVerifyRequestParamBean;

    public FaceVerifyFaceParamBean getFaceParam() {
        if (mFaceParam == null) {
            mFaceParam = new FaceVerifyFaceParamBean();
        }
        return mFaceParam;
    }

    public FaceVerifyRequestParamBean getFaceVerifyRequestParamBean() {
        if (mFaceVerifyRequestParamBean == null) {
            mFaceVerifyRequestParamBean = new FaceVerifyRequestParamBean();
        }
        return mFaceVerifyRequestParamBean;
    }
}
