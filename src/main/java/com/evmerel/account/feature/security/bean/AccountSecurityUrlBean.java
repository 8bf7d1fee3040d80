/*
 * Reads the JSON links and option types for the account security options into five strings. Gson
 * fills them by the keys named in the annotations, and getters return them unchanged.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

public class AccountSecurityUrlBean {
    @SerializedName("optionUrlOfMiddelPage")
    private String mSecurityOtherUrl;
    @SerializedName("optionUrlOfPwd")
    private String mSecurityPwdUrl;
    @SerializedName("optionTypeOfEmail")
    private String mSecurityTypeEmail;
    @SerializedName("optionTypeOfPhone")
    private String mSecurityTypePhone;
    /**
     * The key spelling must match the JSON exactly as sent, so it stays as written; a different
     * spelling would leave this field null.
     */
    @SerializedName("optionTypeOfProtectQeustions")
    private String mSecurityTypeQuestion;

    public final String getSecurityOtherUrl() {
        return this.mSecurityOtherUrl;
    }

    public final String getSecurityPwdUrl() {
        return this.mSecurityPwdUrl;
    }

    public final String getSecurityTypeEmail() {
        return this.mSecurityTypeEmail;
    }

    public final String getSecurityTypePhone() {
        return this.mSecurityTypePhone;
    }

    public final String getSecurityTypeQuestion() {
        return this.mSecurityTypeQuestion;
    }
}
