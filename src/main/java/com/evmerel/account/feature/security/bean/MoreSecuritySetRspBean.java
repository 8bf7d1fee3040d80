/*
 * Reads the status values for the further security settings as ints taken from JSON: biometrics,
 * authorization, email, password protection and two-factor status. Unlike the read-only beans, it
 * has setters, so a caller can change a value on this object after an update. It implements
 * Serializable, and every field is a primitive int, so Java serialization writes the whole state.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreSecuritySetRspBean implements Serializable {
    @SerializedName("bioStatus")
    int mBioStatus;
    @SerializedName("hasAuthorization")
    int mHasAuthorization;
    @SerializedName("hasEmail")
    int mHasEmail;
    @SerializedName("hasPwdPro")
    int mHasPwdPro;
    @SerializedName("tfaStatus")
    int mTfaStatus;

    public int getBioStatus() {
        return this.mBioStatus;
    }

    public int getHasAuthorization() {
        return this.mHasAuthorization;
    }

    public int getHasEmail() {
        return this.mHasEmail;
    }

    public int getHasPwdPro() {
        return this.mHasPwdPro;
    }

    public int getTfaStatus() {
        return this.mTfaStatus;
    }

    /**
     * A setter changes only this object; nothing here sends the new value anywhere.
     */
    public void setBioStatus(int bioStatus) {
        this.mBioStatus = bioStatus;
    }

    public void setHasAuthorization(int hasAuthorization) {
        this.mHasAuthorization = hasAuthorization;
    }

    public void setHasEmail(int hasEmail) {
        this.mHasEmail = hasEmail;
    }

    public void setHasPwdPro(int hasPwdPro) {
        this.mHasPwdPro = hasPwdPro;
    }

    public void setTfaStatus(int tfaStatus) {
        this.mTfaStatus = tfaStatus;
    }
}
