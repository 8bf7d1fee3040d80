/*
 * Gson-mapped holder for a bind-phone response, giving read-only access to the plain account and
 * its encrypted form; no setters exist.
 */
package com.evmerel.account.feature.verify.bean;

import com.google.gson.annotations.SerializedName;

public class BindPhoneBean {
    @SerializedName("account")
    private String mAccount;

    @SerializedName("encryptAccount")
    private String mAccountEncrypt;

    public final String getAccount() {
        return this.mAccount;
    }

    public final String getEncryptAccount() {
        return this.mAccountEncrypt;
    }
}
