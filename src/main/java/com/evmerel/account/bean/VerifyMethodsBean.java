/*
 * Models a reply listing the available verification methods: Gson fills a list of VerifyMethod
 * entries from verifyWays and an AccountInfoEx from info. Each VerifyMethod is a pair of int
 * codes, verifyWay and limited, with getters and setters.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerifyMethodsBean {
    @SerializedName("verifyWays")
    private List<VerifyMethod> mVerifyMethods;
    @SerializedName("info")
    private AccountInfoEx mAccountInfoEx;

    public AccountInfoEx getAccountInfoEx() {
        return mAccountInfoEx;
    }

    /**
     * Named after the JSON key rather than the field; returns the stored list itself, or null if
     * the reply omitted verifyWays.
     */
    public List<VerifyMethod> getVerifyWays() {
        return mVerifyMethods;
    }

    public void setAccountInfoEx(AccountInfoEx accountInfoEx) {
        mAccountInfoEx = accountInfoEx;
    }

    public void setVerifyWays(List<VerifyMethod> verifyMethods) {
        mVerifyMethods = verifyMethods;
    }

    public static class VerifyMethod {
        @SerializedName("verifyWay")
        private int mVerifyWay;
        @SerializedName("limited")
        private int mLimited;

        public int getLimited() {
            return mLimited;
        }

        public int getVerifyWay() {
            return mVerifyWay;
        }

        public void setLimited(int limited) {
            mLimited = limited;
        }

        public void setVerifyWay(int verifyWay) {
            mVerifyWay = verifyWay;
        }
    }

}
