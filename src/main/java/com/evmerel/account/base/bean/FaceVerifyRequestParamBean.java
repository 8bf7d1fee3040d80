/*
 * Carries the options for starting face verification, mapped by Gson from the annotated keys;
 * every value is a string except the nested faceParams object, which getFaceParams creates on
 * demand.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

public class FaceVerifyRequestParamBean {

    @SerializedName("upgradeDialogMsgText")
    public String mUpgradeDialogMsgText;

    @SerializedName("faceParams")
    public FaceVerifyResponseBean mFaceParams;

    @SerializedName("isStrange")
    public String mIsStrange;

    @SerializedName("bizScene")
    public String mBizScene;

    @SerializedName("correctScene")
    public String mCorrectScene;

    @SerializedName("loadface")
    public String mLoadFace;

    @SerializedName("callback")
    public String mCallBack;

    @SerializedName("limitedText")
    public String mLimitedText;

    @SerializedName("openid")
    public String mOpenId;

    @SerializedName("randomNum")
    public String mRandomNum;

    public FaceVerifyResponseBean getFaceParams() {
        // Creates an empty bean once and stores it, so later calls return the same object and
        // changes made through it are kept.
        if (mFaceParams == null) {
            mFaceParams = new FaceVerifyResponseBean();
        }
        return mFaceParams;
    }
}
