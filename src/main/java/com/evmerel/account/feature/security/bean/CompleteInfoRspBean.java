/*
 * Reads three int flags from a completion status response: email, emergency contact and password
 * protection. It offers getters and a toString for logging.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

public class CompleteInfoRspBean {
    @SerializedName("hasEmail")
    private int mHasEmail;
    @SerializedName("hasEmergencyContact")
    private int mHasEmergencyContact;
    @SerializedName("hasPwdPro")
    private int mHasPwdPro;

    public final int getHasEmail() {
        return this.mHasEmail;
    }

    public final int getHasEmergencyContact() {
        return this.mHasEmergencyContact;
    }

    public final int getHasPwdPro() {
        return this.mHasPwdPro;
    }

    /**
     * Prints the emergency contact flag first, then email, then password protection. For values 1,
     * 0 and 1 the result is CompleteInfoRspBean{mHasEmergencyContact=1, mHasEmail=0,
     * mHasPwdPro=1}.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CompleteInfoRspBean{mHasEmergencyContact=");
        builder.append(this.mHasEmergencyContact);
        builder.append(", mHasEmail=");
        builder.append(this.mHasEmail);
        builder.append(", mHasPwdPro=");
        builder.append(this.mHasPwdPro);
        builder.append('}');
        return builder.toString();
    }
}
