/*
 * Describes one device entry in the device-list response, filled by Gson from the JSON keys in the
 * annotations and read back through plain getters. Most status values, such as the current-device,
 * online, trust, backup and find-phone fields, arrive as raw ints whose meanings are not decoded
 * here, while the show flags and the remove permission are booleans. Absent keys leave ints and
 * longs at 0, booleans false and strings null.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoRspBean {
    @SerializedName("cloudBackupStatus")
    private int mCloudBackupStatus;
    @SerializedName("currentDevice")
    private int mCurrentDevice;
    @SerializedName("id")
    private int mDeviceID;
    /**
     * modelImageOrigin is bound as an int, separate from the modelImageUrl string below.
     */
    @SerializedName("modelImageOrigin")
    private int mDeviceImgSrc;
    @SerializedName("modelImageUrl")
    private String mDeviceImgUrl;
    /**
     * Filled only by Gson, since the class offers a getter but no setter for it; mLoginTime is
     * handled the same way.
     */
    @SerializedName("modelCode")
    private String mDeviceModel;
    @SerializedName("modelName")
    private String mDeviceName;
    /**
     * The short key dt feeds getDeviceType as a string, while the JSON key deviceType goes to the
     * int newDeviceType below, so the two must not be confused when mapping server fields.
     */
    @SerializedName("dt")
    private String mDeviceType;
    @SerializedName("enableRemove")
    private boolean mEnableRemove;
    @SerializedName("findPhoneStatus")
    private int mFindPhoneStatus;
    /**
     * Held as a long number, whereas loginCreateTime below stays a string, so the two time values
     * need different handling.
     */
    @SerializedName("lastBackupTime")
    private long mLastBackupTime;
    @SerializedName("loginCreateTime")
    private String mLoginTime;
    @SerializedName("mac")
    private String mMac;
    @SerializedName("deviceType")
    private int newDeviceType;
    @SerializedName("onlineFlag")
    private int mOnLineFlag;
    /**
     * The boolean from trustDeviceV661 is separate from the int trustFlag, and getTrustDevice and
     * getTrustFLAG return each one on its own.
     */
    @SerializedName("trustDeviceV661")
    private boolean mTrustDevice;
    @SerializedName("trustFlag")
    private int mTrustFLAG;
    @SerializedName("showFindPhone")
    private boolean isShowFindPhone;
    @SerializedName("showCloudBackup")
    private boolean isShowCloudBackup;

    public int getCloudBackupStatus() {
        return this.mCloudBackupStatus;
    }

    public int getCurrentDevice() {
        return this.mCurrentDevice;
    }

    public int getDeviceID() {
        return this.mDeviceID;
    }

    public int getDeviceImgSrc() {
        return this.mDeviceImgSrc;
    }

    public String getDeviceImgUrl() {
        return this.mDeviceImgUrl;
    }

    public String getDeviceModel() {
        return this.mDeviceModel;
    }

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public String getDeviceType() {
        return this.mDeviceType;
    }

    public boolean getEnableRemove() {
        return this.mEnableRemove;
    }

    public int getFindPhoneStatus() {
        return this.mFindPhoneStatus;
    }

    public long getLastBackupTime() {
        return this.mLastBackupTime;
    }

    public String getLoginTime() {
        return this.mLoginTime;
    }

    public String getMac() {
        return this.mMac;
    }

    public int getNewDeviceType() {
        return this.newDeviceType;
    }

    public int getOnLineFlag() {
        return this.mOnLineFlag;
    }

    public boolean getTrustDevice() {
        return this.mTrustDevice;
    }

    public int getTrustFLAG() {
        return this.mTrustFLAG;
    }

    public boolean isShowCloudBackup() {
        return this.isShowCloudBackup;
    }

    public boolean isShowFindPhone() {
        return this.isShowFindPhone;
    }

    public void setCloudBackupStatus(int cloudBackupStatus) {
        this.mCloudBackupStatus = cloudBackupStatus;
    }

    public void setCurrentDevice(int currentDevice) {
        this.mCurrentDevice = currentDevice;
    }

    public void setDeviceID(int deviceID) {
        this.mDeviceID = deviceID;
    }

    public void setDeviceImgSrc(int deviceImgSrc) {
        this.mDeviceImgSrc = deviceImgSrc;
    }

    public void setDeviceImgUrl(String deviceImgUrl) {
        this.mDeviceImgUrl = deviceImgUrl;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setEnableRemove(boolean enableRemove) {
        this.mEnableRemove = enableRemove;
    }

    public void setFindPhoneStatus(int findPhoneStatus) {
        this.mFindPhoneStatus = findPhoneStatus;
    }

    public void setLastBackupTime(long lastBackupTime) {
        this.mLastBackupTime = lastBackupTime;
    }

    public void setMac(String mac) {
        this.mMac = mac;
    }

    public void setNewDeviceType(int newDeviceType) {
        this.newDeviceType = newDeviceType;
    }

    public void setOnLineFlag(int onLineFlag) {
        this.mOnLineFlag = onLineFlag;
    }

    public void setShowCloudBackup(boolean showCloudBackup) {
        this.isShowCloudBackup = showCloudBackup;
    }

    public void setShowFindPhone(boolean showFindPhone) {
        this.isShowFindPhone = showFindPhone;
    }

    public void setTrustDevice(boolean trustDevice) {
        this.mTrustDevice = trustDevice;
    }

    public void setTrustFLAG(int trustFLAG) {
        this.mTrustFLAG = trustFLAG;
    }
}
