/*
 * Serializable, Gson-mapped security-settings reply holding five integer status values.
 * MoreSecuritySettingData reads tfaStatus: 1 shows the two-factor switch on, 2 hides that row, and
 * setDoubleCheckSwitchOn writes 0 or 1 back into it.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * More 安全设置信息
 */
public class MoreSecuritySetRspBean implements Serializable {
    @SerializedName("bioStatus")
    int mBioStatus;
    @SerializedName("hasAuthorization")
    int mHasAuthorization;
    @SerializedName("hasEmail")
    int mHasEmail;
    @SerializedName("hasPwdPro")
    int mHasPwdPro;
    /**
     * Kept as a raw int with no mapping, so any value the server sends reaches the getter.
     */
    @SerializedName("tfaStatus")
    int mTfaStatus;

    public int getBioStatus() {
        return mBioStatus;
    }

    public int getHasAuthorization() {
        return mHasAuthorization;
    }

    public int getHasEmail() {
        return mHasEmail;
    }

    public int getHasPwdPro() {
        return mHasPwdPro;
    }

    public int getTfaStatus() {
        return mTfaStatus;
    }

    public void setBioStatus(final int bioStatus) {
        this.mBioStatus = bioStatus;
    }

    public void setHasAuthorization(final int hasAuthorization) {
        this.mHasAuthorization = hasAuthorization;
    }

    public void setHasEmail(final int hasEmail) {
        this.mHasEmail = hasEmail;
    }

    public void setHasPwdPro(final int hasPwdPro) {
        this.mHasPwdPro = hasPwdPro;
    }

    public void setTfaStatus(final int tfaStatus) {
        this.mTfaStatus = tfaStatus;
    }
}
