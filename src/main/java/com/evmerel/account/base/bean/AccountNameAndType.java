/*
 * Pairs an account name with an account type. The constructor sets both and there are no setters,
 * so the pair stays fixed afterwards.
 */
package com.evmerel.account.base.bean;

public class AccountNameAndType {
    /**
     * 账号类型
     */
    private String mAccountType;

    /**
     * 账号名称
     */
    private String mAccountName;

    /**
     * @param accountName 账号名称
     * @param accountType 账号类型
     */
    public AccountNameAndType(String accountName, String accountType) {
        // The parameter order is name first, then type, which is the reverse of the field
        // declaration order. Swapping the arguments silently mixes the two values up.
        mAccountName = accountName;
        mAccountType = accountType;
    }

    public final String getAccountName() {
        return mAccountName;
    }

    public final String getAccountType() {
        return mAccountType;
    }

    @Override
    public final String toString() {
        // Prints the label AccountNameType rather than the class name, with the type before the
        // name.
        return "AccountNameType{" +
                "mAccountType='" + mAccountType + '\'' +
                ", mAccountName='" + mAccountName + '\'' +
                '}';
    }
}
