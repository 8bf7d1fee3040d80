/*
 * Extends the regular device entry with bind, model, backup, platform and status details read from
 * the same JSON object, so one Gson parse fills both the inherited and the added fields.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A key added here must not reuse a JSON name already mapped in the parent, because Gson rejects a
 * class whose fields declare the same name twice.
 */
public class DeviceInfoRspBean extends DeviceManagerNormalDeviceInfoRspBean {
    @SerializedName("imei")
    private String mImei;
    @SerializedName("emmcid")
    private String mEmmcid;
    @SerializedName("deviceBindTime")
    private String mDeviceBindTime;
    @SerializedName("modelCode")
    private String mDeviceModel;
    @SerializedName("deviceBindStatus")
    private boolean mDeviceBindStatus = false;
    @SerializedName("onlinePlatform")
    private String mOnlinePlatform;
    /**
     * Declared as a long, so values beyond the int range fit. It reads 0 when the key is absent.
     */
    @SerializedName("lastBackupTime")
    private long mLastBackupTime;
    @SerializedName("trustFlag")
    private int mTrustFLAG;
    /**
     * The device's status; 0 when absent.
     */
    @SerializedName("status")
    private int mStatus;

    public final int getStatus() {
        return mStatus;
    }

    public final boolean isDeviceBindStatus() {
        return mDeviceBindStatus;
    }

    public final String getDeviceBindTime() {
        return mDeviceBindTime;
    }

    public final String getDeviceModel() {
        return mDeviceModel;
    }

    public final String getEmmcid() {
        return mEmmcid;
    }

    public final String getImei() {
        return mImei;
    }

    public final long getLastBackupTime() {
        return mLastBackupTime;
    }

    public final String getOnlinePlatform() {
        return mOnlinePlatform;
    }

}
