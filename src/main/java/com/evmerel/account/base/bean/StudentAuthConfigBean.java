/*
 * Serializable configuration, filled by Gson, listing the addresses for a one-step login, the
 * first step of a three-step login and three verification steps, along with the names of the
 * supported auth types. Getters return the stored values unchanged and setters replace them. A key
 * missing from the JSON leaves its field null.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudentAuthConfigBean implements Serializable {

    /**
     * 三步登录步骤一地址
     */
    @SerializedName("loginUrl")
    private String mLoginUrl;

    /**
     * 单步登录地址
     */
    @SerializedName("realLoginUrl")
    private String mRealLoginUrl;

    /**
     * 核验步骤一地址
     */
    @SerializedName("step1Url")
    private String mStepOneUrl;

    /**
     * 核验步骤三地址
     */
    @SerializedName("step3Url")
    private String mStepThreeUrl;

    /**
     * 核验步骤二地址
     */
    @SerializedName("step2Url")
    private String mStepTwoUrl;

    /**
     * 支持登录类型
     */
    @SerializedName("supportAuthTypes")
    private List<String> mSupportAuthTypes;

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public String getRealLoginUrl() {
        return mRealLoginUrl;
    }

    /**
     * Reads the key step1Url; steps two and three follow the same pattern with step2Url and
     * step3Url.
     */
    public String getStepOneUrl() {
        return mStepOneUrl;
    }

    public String getStepThreeUrl() {
        return mStepThreeUrl;
    }

    public String getStepTwoUrl() {
        return mStepTwoUrl;
    }

    /**
     * Returns the stored list itself, so a caller's change shows in this bean.
     */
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

    /**
     * Keeps the given list reference without copying it.
     */
    public void setSupportAuthTypes(List<String> supportAuthTypes) {
        mSupportAuthTypes = supportAuthTypes;
    }
}
