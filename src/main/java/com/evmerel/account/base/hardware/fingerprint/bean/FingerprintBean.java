/*
 * Holds one enrolled fingerprint's ids, device id and name, filled by Gson through the
 * SerializedName keys; it exposes two of the ids and a readable dump of every field.
 */
package com.evmerel.account.base.hardware.fingerprint.bean;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.google.gson.annotations.SerializedName;

public class FingerprintBean {
    @SerializedName("mBiometricId")
    private int mBiometricId;
    @SerializedName("mFingerId")
    private int mFingerId;
    @SerializedName("mGroupId")
    private int mGroupId;
    @SerializedName("mDeviceId")
    private long mDeviceId;
    /**
     * The JSON key "mName" fills mPrintName, so renaming the field keeps the mapping but changing
     * the annotation changes which key is read.
     */
    @SerializedName("mName")
    private String mPrintName;

    public final int getBiometricId() {
        return mBiometricId;
    }

    public final int getFingerId() {
        return mFingerId;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FingerprintBean{mBiometricId=").append(mBiometricId)
                .append(", mFingerId=").append(mFingerId).append(", mGroupId=").append(mGroupId).append(", mDeviceId=")
                .append(mDeviceId).append(", mPrintName='");
        return AuthInfoTextHelpers.appendPairToText(mPrintName, "'}", builder);
    }
}
