/*
 * Gson-mapped student verification settings: the list of supported verification types and the
 * links for three steps, for login and for real-name login. It implements Serializable, so it can
 * go through Java serialization. Every field is set only from JSON or through a setter, with no
 * checks.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 获取学生认证配置信息
 */
public class StudentAuthConfigBean implements Serializable {

    /**
     * Stays null when the response omits it; the list is stored as received, not copied.
     */
    @SerializedName("supportAuthTypes")
    private List<String> mSupportAuthTypes;

    /**
     * The JSON names step1Url, step2Url and step3Url map to the One, Two and Three fields in that
     * order.
     */
    @SerializedName("step1Url")
    private String mStepOneUrl;

    @SerializedName("step2Url")
    private String mStepTwoUrl;

    @SerializedName("step3Url")
    private String mStepThreeUrl;

    @SerializedName("loginUrl")
    private String mLoginUrl;

    /**
     * Filled from realLoginUrl, a separate JSON field from loginUrl.
     */
    @SerializedName("realLoginUrl")
    private String mRealLoginUrl;

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public String getRealLoginUrl() {
        return mRealLoginUrl;
    }

    public String getStepOneUrl() {
        return mStepOneUrl;
    }

    public String getStepThreeUrl() {
        return mStepThreeUrl;
    }

    public String getStepTwoUrl() {
        return mStepTwoUrl;
    }

    public List<String> getSupportAuthTypes() {
        return mSupportAuthTypes;
    }

    public void setLoginUrl(String loginUrl) {
        mLoginUrl = loginUrl;
    }

    public void setRealLoginUrl(String realLoginUrl) {
        mRealLoginUrl = realLoginUrl;
    }

    public void setStepOneUrl(String stepOneUrl) {
        mStepOneUrl = stepOneUrl;
    }

    public void setStepThreeUrl(String stepThreeUrl) {
        mStepThreeUrl = stepThreeUrl;
    }

    public void setStepTwoUrl(String stepTwoUrl) {
        mStepTwoUrl = stepTwoUrl;
    }

    public void setSupportAuthTypes(List<String> supportAuthTypes) {
        mSupportAuthTypes = supportAuthTypes;
    }
}
