/*
 * Plain mutable value pairing an account string with a flag that says whether it is an account
 * name. The constructor sets both, the setters replace them, and the class carries no Gson
 * annotations.
 */
package com.evmerel.account.bean;

public class AccountInfoEvent {
    private String mEncrpytAccount;

    private boolean mIsAccountName;

    public AccountInfoEvent(String encrpytAccount , boolean isAccountName) {
        mEncrpytAccount = encrpytAccount;
        mIsAccountName = isAccountName;
    }

    public String getEncrpytAccount() {
        return mEncrpytAccount;
    }

    public boolean isAccountName() {
        return mIsAccountName;
    }

    public void setAccountName(boolean accountName) {
        mIsAccountName = accountName;
    }

    public void setEncrpytAccount(String encrpytAccount) {
        mEncrpytAccount = encrpytAccount;
    }
}
