/*
 * Serializable Gson model holding the emergencyContactCount, encryptPhone and encryptRealName
 * values of a JSON response.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecurityCenterInfoRspBean implements Serializable {
    /**
     * Stays 0 when the key is absent, and callers cannot tell that apart from a real count of
     * zero.
     */
    @SerializedName("emergencyContactCount")
    public int mEmergencyContactCount;
    /**
     * Both strings are null when their key is absent from the JSON.
     */
    @SerializedName("encryptPhone")
    public String mEncryptPhone;
    @SerializedName("encryptRealName")
    public String mEncryptRealName;

    public int getEmergencyContactCount() {
        return mEmergencyContactCount;
    }

    public String getEncryptPhone() {
        return mEncryptPhone;
    }

    public String getEncryptRealName() {
        return mEncryptRealName;
    }

    public void setEmergencyContactCount(int emergencyContactCount) {
        mEmergencyContactCount = emergencyContactCount;
    }

    public void setEncryptPhone(String encryptPhone) {
        mEncryptPhone = encryptPhone;
    }

    public void setEncryptRealName(String encryptRealName) {
        mEncryptRealName = encryptRealName;
    }
}
