/*
 * Holds one remembered account entry: an account string and an optional phone area code, which
 * Gson reads and writes as "account" and "areaCode". Equality and hashing use only the account
 * string, so collections treat entries for the same account as duplicates whatever their area
 * codes.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AccountHistoryBean {
    @SerializedName("account")
    String mAccountHistory;
    @SerializedName("areaCode")
    String mPhoneAreaCode;

    /**
     * Leaves the area code null.
     */
    public AccountHistoryBean(String accounthistory) {
        this.mAccountHistory = accounthistory;
    }

    public AccountHistoryBean(String accounthistory, String phoneAreaCode) {
        this.mAccountHistory = accounthistory;
        this.mPhoneAreaCode = phoneAreaCode;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals this class.
        // Objects.equals makes two null accounts equal, and ("a","86") equals ("a","1").
        if (object != null && AccountHistoryBean.class == object.getClass()) {
            return Objects.equals(this.mAccountHistory, ((AccountHistoryBean) object).mAccountHistory);
        }
        return false;
    }

    public String getAccountHistory() {
        return this.mAccountHistory;
    }

    public String getPhoneAreaCode() {
        return this.mPhoneAreaCode;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.mAccountHistory});
    }

    public void setAccountHistory(String accountHistory) {
        this.mAccountHistory = accountHistory;
    }

    public void setPhoneAreaCode(String areaCode) {
        this.mPhoneAreaCode = areaCode;
    }
}
