/*
 * Describes a bonded Bluetooth device and derives display names and type codes from its fields.
 * The name getters fall back step by step from alias to device name to an ear or watch label taken
 * from string resources through BaseLib's context, and end in an empty string. equals and hashCode
 * cover the same six fields, so an instance used as a set or map key must not change afterwards.
 * The no-arg constructor leaves strings null, both flags false and bonding time 0.
 */
package com.evmerel.account.base.bean;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;

import java.io.Serializable;
import java.util.Objects;

public class BluetoothDeviceInfo implements Serializable {
    private String mDeviceAlias;
    private String mDeviceName;
    private String mMacAddress;
    private boolean mIsVivoEar;
    private boolean mIsVivoWatch;
    private long mBondingTime;

    public BluetoothDeviceInfo(String deviceAlias, String deviceName, long bondingTime,
            String macAddress, boolean isVivoEar, boolean isVivoWatch) {
        mDeviceAlias = deviceAlias;
        mDeviceName = deviceName;
        mBondingTime = bondingTime;
        mMacAddress = macAddress;
        mIsVivoEar = isVivoEar;
        mIsVivoWatch = isVivoWatch;
    }

    public BluetoothDeviceInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BluetoothDeviceInfo that = (BluetoothDeviceInfo) o;
        // Returns false as soon as any field differs, and true only when all six match.
        // Objects.equals treats two null strings as equal.
        return !Objects.equals(mDeviceAlias, that.mDeviceAlias)
                || !Objects.equals(mDeviceName, that.mDeviceName)
                || !Objects.equals(mMacAddress, that.mMacAddress)
                || mBondingTime != that.mBondingTime || mIsVivoEar != that.mIsVivoEar
                || mIsVivoWatch != that.mIsVivoWatch
                ? false : true;
    }

    public long getBondingTime() {
        return mBondingTime;
    }

    public String getDeviceAlias() {
        return mDeviceAlias;
    }

    public String getDeviceModelName() {
        // Ignores the alias. For example, with an empty name and the ear flag set, it returns the
        // ear label even if an alias exists. When both flags are set, the ear label wins.
        return !TextUtils.isEmpty(mDeviceName)
                ? mDeviceName
                : mIsVivoEar
                        ? BaseLib.getContext().getString(R.string.device_vivo_ear)
                        : mIsVivoWatch
                                ? BaseLib.getContext().getString(R.string.device_vivo_watch)
                                : "";
    }

    public String getDeviceName() {
        // Uses the alias first. TextUtils.isEmpty treats null and "" alike, so an empty alias
        // falls through to the name and then to the ear or watch label.
        return !TextUtils.isEmpty(mDeviceAlias) ? mDeviceAlias
                : !TextUtils.isEmpty(mDeviceName) ? mDeviceName
                        : mIsVivoEar ? BaseLib.getContext().getString(R.string.device_vivo_ear)
                        : mIsVivoWatch ? BaseLib.getContext().getString(R.string.device_vivo_watch)
                                : "";
    }

    public String getDeviceType() {
        // The ear flag is checked first, so a device flagged as both reports "ear".
        return mIsVivoEar ? "ear" : mIsVivoWatch ? "watch" : "";
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public int getNewDeviceType() {
        // Numeric form of the same choice: 3 for ear, 4 for watch, 0 for neither, with ear again
        // taking priority.
        return mIsVivoEar ? 3 : mIsVivoWatch ? 4 : 0;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(mDeviceAlias, mDeviceName, mIsVivoEar, mBondingTime, mIsVivoWatch,
                mMacAddress);
    }

    public boolean isVivoEar() {
        return mIsVivoEar;
    }

    public boolean isVivoWatch() {
        return mIsVivoWatch;
    }

    public void setBondingTime(long bondingTime) {
        mBondingTime = bondingTime;
    }

    public void setDeviceAlias(String deviceAlias) {
        mDeviceAlias = deviceAlias;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setIsVivoEar(boolean isVivoEar) {
        mIsVivoEar = isVivoEar;
    }

    public void setIsVivoWatch(boolean isVivoWatch) {
        mIsVivoWatch = isVivoWatch;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }
}
