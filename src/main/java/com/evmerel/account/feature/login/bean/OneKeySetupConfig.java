/*
 * Gson-mapped setup config with two integer timing values and an integer flag for whether the
 * operation is open.
 */
package com.evmerel.account.feature.login.bean;

import com.google.gson.annotations.SerializedName;

public class OneKeySetupConfig {
    @SerializedName("costSumOutOfTime")
    private int mCostSumOutOfTime;
    /**
     * Defaults to 1 when the key is missing, while the two timing values default to 0.
     */
    @SerializedName("isOpenOperation")
    private int mIsOpenOperation = 1;
    /**
     * The JSON key is spelled differently from the field and getter names; Gson matches on the key
     * string, so that exact spelling has to stay.
     */
    @SerializedName("requestOperationQutOfTime")
    private int mRequestOperationOutOfTime;

    public final int getCostSumOutOfTime() {
        return this.mCostSumOutOfTime;
    }

    public final int getIsOpenOperation() {
        return this.mIsOpenOperation;
    }

    public final int getRequestOperationOutOfTime() {
        return this.mRequestOperationOutOfTime;
    }
}
