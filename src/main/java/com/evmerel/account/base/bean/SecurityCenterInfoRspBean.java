/*
 * Serializable security-center response carrying the emergency contact count and the encrypted
 * phone and real name, filled by Gson and open to change through setters. Values are stored as
 * received; nothing here decrypts or checks them.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取安全中心信息接口
 */
public class SecurityCenterInfoRspBean implements Serializable {
    /**
     * 紧急联系人数量
     */
    @SerializedName("emergencyContactCount")
    private int mEmergencyContactCount;

    /**
     * 加密手机号
     */
    @SerializedName("encryptPhone")
    private String mEncryptPhone;

    /**
     * 加密后的真实名字
     */
    @SerializedName("encryptRealName")
    private String mEncryptRealName;

    /**
     * Returns 0 both when the key is absent and when the server sends 0.
     */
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
