/*
 * Gson-mapped cloud space record with a status code, a unit, used and total amounts kept as
 * strings, and a share flag.
 */
package com.evmerel.account.feature.family.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CloudSpaceInfo {
    @SerializedName("status")
    private int mStatus;
    @SerializedName("unit")
    private String mUnit;
    @SerializedName("used")
    private String mUsed;
    @SerializedName("total")
    private String mTotal;
    @SerializedName("currentShare")
    private boolean mCurrentShare;

    public final int getStatus() {
        return this.mStatus;
    }

    public final String getUnit() {
        // A null or empty unit is replaced with "" and stored back, so callers never get null. A
        // later toString then prints mUnit='' rather than mUnit='null'.
        if (TextUtils.isEmpty(this.mUnit)) {
            this.mUnit = "";
        }
        return this.mUnit;
    }

    public final String getUsed() {
        return this.mUsed;
    }

    public final boolean getCurrentShare() {
        return this.mCurrentShare;
    }

    @Override
    public final String toString() {
        // Includes mTotal, which has no getter, so this is the only place that value shows.
        return "CloudSpaceInfo{mStatus=" + this.mStatus + ", mUnit='" + this.mUnit + "', mUsed=" + this.mUsed + ", mTotal=" + this.mTotal + ", mCurrentShare=" + this.mCurrentShare + '}';
    }
}
