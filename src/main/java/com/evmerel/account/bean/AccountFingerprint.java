/*
 * Holds one fingerprint record that Gson maps to and from JSON through the @SerializedName keys,
 * with plain getters and setters and a toString for logging. Numeric fields stay 0 and the name
 * stays null when their keys are absent.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class AccountFingerprint {
    @SerializedName("mBiometricId")
    private int mBiometricId;
    @SerializedName("mDeviceId")
    private long mDeviceId;
    @SerializedName("mFingerId")
    private int mFingerId;
    @SerializedName("mGroupId")
    private int mGroupId;
    /**
     * The JSON key is "mName", not the field name, so renaming the field or its accessors leaves
     * the wire format unchanged.
     */
    @SerializedName("mName")
    private String mPrintName;

    public AccountFingerprint() {
    }

    public int getBiometricId() {
        return this.mBiometricId;
    }

    public long getDeviceId() {
        return this.mDeviceId;
    }

    public int getFingerId() {
        return this.mFingerId;
    }

    public int getGroupId() {
        return this.mGroupId;
    }

    public String getPrintName() {
        return this.mPrintName;
    }

    public void setBiometricId(int biometricId) {
        this.mBiometricId = biometricId;
    }

    public void setDeviceId(long deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setFingerId(int fingerId) {
        this.mFingerId = fingerId;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setPrintName(String printName) {
        this.mPrintName = printName;
    }

    /**
     * Prints the device id after the group id, an order that differs from the field declarations.
     */
    public String toString() {
        return "AccountFingerprint{mBiometricId=" + this.mBiometricId + ", mFingerId=" + this.mFingerId + ", mGroupId=" + this.mGroupId + ", mDeviceId=" + this.mDeviceId + ", mPrintName='" + this.mPrintName + "'}";
    }
}
