/*
 * Holds one entry of the account history with an optional phone area code, which Gson maps under
 * account and areaCode. getDisplayAccount masks the account for display, and equality uses the
 * account string alone.
 */
package com.evmerel.account.base.bean;

import apk.zip.CommonUtils;

import com.evmerel.account.base.utils.FunctionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AccountHistoryBean {
    @SerializedName("account")
    String mAccountHistory;

    @SerializedName("areaCode")
    String mPhoneAreaCode;

    /**
     * Leaves the area code null until the two-argument constructor or resetPhoneAreaCode sets one.
     */
    public AccountHistoryBean(String accountHistory){
        this.mAccountHistory = accountHistory;
    }

    public AccountHistoryBean(String accountHistory, String areaCode){
        this.mAccountHistory = accountHistory;
        this.mPhoneAreaCode = areaCode;
    }

    // 获取脱敏的用户账号显示
    public final String getDisplayAccount(){
        String displayAccount;
        // The email test runs first, so an account containing "@" is masked as email even if it is
        // mostly digits. The account must not be null here.
        if (mAccountHistory.contains("@")){
            displayAccount = FunctionUtils.getSecretEmail(mAccountHistory);
        } else if (CommonUtils.isDigitsIgnoringSpaces(mAccountHistory)){
            displayAccount = FunctionUtils.getSecretPhone(mAccountHistory);
        } else{
            displayAccount = mAccountHistory;
        }
        return displayAccount;
    }

    public final String getAccountHistory(){
        return mAccountHistory;
    }

    public final String getPhoneAreaCode(){
        return mPhoneAreaCode;
    }

    // 重置手机区号为 +86
    public final void resetPhoneAreaCode(){
        mPhoneAreaCode = "+86";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountHistoryBean that = (AccountHistoryBean) o;
        // The area code is ignored, so "12345" with "+86" equals "12345" with "+852", and both
        // hash alike.
        return Objects.equals(mAccountHistory, that.mAccountHistory);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(mAccountHistory);
    }
}
