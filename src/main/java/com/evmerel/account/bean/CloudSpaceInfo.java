/*
 * Carries the status, unit, used and total amounts and a sharing flag for cloud space, mapped by
 * Gson; used and total stay strings, so no arithmetic happens here.
 */
package com.evmerel.account.bean;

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

    public int getStatus() {
        return mStatus;
    }

    public String getTotal() {
        return mTotal;
    }

    /**
     * Replaces a null or empty unit with an empty string and stores it, so after the first call
     * toString shows '' rather than null.
     */
    public String getUnit() {
        if (TextUtils.isEmpty(mUnit)) {
            mUnit = "";
        }
        return mUnit;
    }

    public String getUsed() {
        return mUsed;
    }

    public boolean isCurrentShare() {
        return mCurrentShare;
    }

    public void setCurrentShare(boolean currentShare) {
        mCurrentShare = currentShare;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTotal(String total) {
        mTotal = total;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setUsed(String used) {
        mUsed = used;
    }

    /**
     * Prints mUnit as stored, so before getUnit has run a missing unit shows as 'null'.
     */
    @Override
    public String toString() {
        return "CloudSpaceInfo{" +
                "mStatus=" + mStatus +
                ", mUnit='" + mUnit + '\'' +
                ", mUsed=" + mUsed +
                ", mTotal=" + mTotal +
                ", mCurrentShare=" + mCurrentShare +
                '}';
    }
}
