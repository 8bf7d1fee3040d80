/*
 * Holds five string values for security settings, read from keys such as "optionUrlOfPwd" and
 * "optionTypeOfPhone". Two keys name URLs and three name types, yet all five are stored as
 * strings. The accessors only read and write them.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @BelongsPackage: com.evmerel.account.bean
 */
public class AccountSecurityUrlBean {
    //安全系统密码修改
    @SerializedName("optionUrlOfPwd")
    private String mSecurityPwdUrl;
    //安全系统手机已认证设置
    @SerializedName("optionTypeOfPhone")
    private String mSecurityTypePhone;
    //安全系统邮箱已认证设置
    @SerializedName("optionTypeOfEmail")
    private String mSecurityTypeEmail;
    //安全系统密保设置
    @SerializedName("optionTypeOfProtectQeustions")
    private String mSecurityTypeQuestion;
    //安全系统其他
    @SerializedName("optionUrlOfMiddelPage")
    private String mSecurityOtherUrl;

    /**
     * Any value here is null when its key is absent, so check for null before building a link or
     * comparing.
     */
    public String getSecurityOtherUrl() {
        return mSecurityOtherUrl;
    }

    public String getSecurityPwdUrl() {
        return mSecurityPwdUrl;
    }

    public String getSecurityTypeEmail() {
        return mSecurityTypeEmail;
    }

    public String getSecurityTypePhone() {
        return mSecurityTypePhone;
    }

    /**
     * Reads the "optionTypeOfProtectQeustions" key. Renaming the field or getter is harmless, but
     * any edit to the key text stops the value from being parsed.
     */
    public String getSecurityTypeQuestion() {
        return mSecurityTypeQuestion;
    }

    public void setSecurityOtherUrl(String securityOtherUrl) {
        mSecurityOtherUrl = securityOtherUrl;
    }

    public void setSecurityPwdUrl(String securityPwdUrl) {
        mSecurityPwdUrl = securityPwdUrl;
    }

    public void setSecurityTypeEmail(String securityTypeEmail) {
        mSecurityTypeEmail = securityTypeEmail;
    }

    public void setSecurityTypePhone(String securityTypePhone) {
        mSecurityTypePhone = securityTypePhone;
    }

    public void setSecurityTypeQuestion(String securityTypeQuestion) {
        mSecurityTypeQuestion = securityTypeQuestion;
    }
}
