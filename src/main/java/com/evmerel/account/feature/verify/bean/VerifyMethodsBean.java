/*
 * Gson-mapped response of the verify-methods request: the offered verify ways, account info and a
 * random number, all read through getters. Each listed way carries a numeric id and an int limited
 * flag that only markLimited can change after parsing.
 */
package com.evmerel.account.feature.verify.bean;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerifyMethodsBean {
    @SerializedName("verifyWays")
    private List<VerifyMethod> mVerifyMethods;

    @SerializedName("info")
    private AccountInfoEx mAccountInfoEx;

    @SerializedName("randomNum")
    private String mRandomNumber;

    public static class VerifyMethod {
        @SerializedName("verifyWay")
        private int mVerifyWay;

        @SerializedName("limited")
        private int mLimited;

        public final int getLimited() {
            return this.mLimited;
        }

        public final int getVerifyWay() {
            return this.mVerifyWay;
        }

        /**
         * Sets the flag to 1 on this very entry rather than a copy, so every list or map holding
         * it sees it as limited from then on.
         */
        public final void markLimited() {
            this.mLimited = 1;
        }
    }

    public final AccountInfoEx getAccountInfoEx() {
        return this.mAccountInfoEx;
    }

    public final String getRandomNum() {
        return this.mRandomNumber;
    }

    public final List<VerifyMethod> getVerifyMethods() {
        return this.mVerifyMethods;
    }
}
