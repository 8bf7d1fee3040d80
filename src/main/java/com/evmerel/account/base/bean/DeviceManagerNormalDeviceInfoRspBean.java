/*
 * Gson target for one regular device entry: ids, name, type codes, image data, login time, online
 * and find-phone state, cloud backup state, trust, and a nested care record. Fields are private
 * and read through final getters, and the name is the only value with a setter. DeviceCareInfo is
 * a value type whose equality and hash rest on four of its strings.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DeviceManagerNormalDeviceInfoRspBean {
    @SerializedName("id")
    private int mDeviceID;
    @SerializedName("mac")
    private String mMac;
    @SerializedName("modelName")
    private String mDeviceName;
    @SerializedName("modelImageOrigin")
    private int mDeviceImgSrc;
    @SerializedName("modelImageUrl")
    private String mDeviceImgUrl;
    /**
     * Two type values are read independently. The string dt is returned by getDeviceType, and the
     * int deviceType is returned by getNewDeviceType.
     */
    @SerializedName("dt")
    private String mDeviceType;
    @SerializedName("deviceType")
    private int mNewDeviceType;
    @SerializedName("loginCreateTime")
    private String mLoginTime;
    @SerializedName("onlineFlag")
    private int mOnLineFlag;
    @SerializedName("currentDevice")
    private int mCurrentDevice;
    @SerializedName("findPhoneStatus")
    private int mFindPhoneStatus;
    @SerializedName("enableRemove")
    private boolean mEnableRemove;
    @SerializedName("sn")
    private String mSn;
    @SerializedName("showCloudBackup")
    private boolean mIsShowCloudBackup;
    @SerializedName("cloudBackupStatus")
    private int mCloudBackupStatus;
    /**
     * Null when deviceCare is absent, so callers of getDeviceCareInfo must check for null before
     * reading it.
     */
    @SerializedName("deviceCare")
    private DeviceCareInfo mDeviceCareInfo;
    /**
     * Filled only from the key trustDeviceV661. A reply without that key leaves isTrustDevice
     * false.
     */
    @SerializedName("trustDeviceV661")
    private boolean mTrustDevice;
    @SerializedName("showFindPhone")
    private boolean mIsShowFindPhone;

    public final int getCloudBackupStatus() {
        return mCloudBackupStatus;
    }

    public final int getCurrentDevice() {
        return mCurrentDevice;
    }

    public final DeviceCareInfo getDeviceCareInfo() {
        return mDeviceCareInfo;
    }

    public final int getDeviceID() {
        return mDeviceID;
    }

    public final int getDeviceImgSrc() {
        return mDeviceImgSrc;
    }

    public final String getDeviceImgUrl() {
        return mDeviceImgUrl;
    }

    public final String getDeviceName() {
        return mDeviceName;
    }

    public final String getDeviceType() {
        return mDeviceType;
    }

    public final boolean isEnableRemove() {
        return mEnableRemove;
    }

    public final int getFindPhoneStatus() {
        return mFindPhoneStatus;
    }

    public final String getLoginTime() {
        return mLoginTime;
    }

    public final String getMac() {
        return mMac;
    }

    public final int getNewDeviceType() {
        return mNewDeviceType;
    }

    public final int getOnLineFlag() {
        return mOnLineFlag;
    }

    public final String getSn() {
        return mSn;
    }

    public final boolean isTrustDevice() {
        return mTrustDevice;
    }

    public final boolean isShowCloudBackup() {
        return mIsShowCloudBackup;
    }

    public final boolean isShowFindPhone() {
        return mIsShowFindPhone;
    }

    /**
     * Replaces the name parsed from modelName. The value is stored as given, null included.
     */
    public final void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * Compared by value, so two parsed care records with the same values can be matched with
     * equals or used as map keys.
     */
    public static class DeviceCareInfo {
        @SerializedName("deviceUid")
        private String mDeviceUid;
        @SerializedName("maintainState")
        private String mDeviceMaintainState;
        @SerializedName("maintainDueTime")
        private String mDeviceMaintainDueTime;
        @SerializedName("verifyCode")
        private String mDeviceVerifyCode;

        @SerializedName("statusDesc")
        private String mStatusDesc;

        public final String getMaintainDueTime() {
            return mDeviceMaintainDueTime;
        }

        public final String getMaintainState() {
            return mDeviceMaintainState;
        }

        public final String getDeviceUid() {
            return mDeviceUid;
        }

        public final String getVerifyCode() {
            return mDeviceVerifyCode;
        }

        public final String getStatusDesc() {
            return mStatusDesc;
        }

        /**
         * Requires the exact same class, so a subclass instance never matches. The uid, state, due
         * time and verify code must each match, with two nulls counting as equal. mStatusDesc is
         * left out, so records that differ only in statusDesc, say "A" and "B", are equal.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            DeviceCareInfo that = (DeviceCareInfo) o;
            return Objects.equals(mDeviceUid, that.mDeviceUid)
                    && Objects.equals(mDeviceMaintainState, that.mDeviceMaintainState)
                    && Objects.equals(mDeviceMaintainDueTime, that.mDeviceMaintainDueTime)
                    && Objects.equals(mDeviceVerifyCode, that.mDeviceVerifyCode);

        }

        /**
         * Hashes the same four fields that equals compares, so equal records hash alike. A field
         * added to one method must be added to the other as well.
         */
        @Override
        public final int hashCode() {
            return Objects.hash(mDeviceUid, mDeviceMaintainState, mDeviceMaintainDueTime, mDeviceVerifyCode);
        }
    }


}
