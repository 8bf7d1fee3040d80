/*
 * Describes one Bluetooth device and turns its alias, reported name and two device-kind flags into
 * display text and type codes. Display methods prefer text stored on the object, then fall back to
 * string resources read through the context from BaseLib, and finally to an empty string.
 * Instances are Serializable, so all six fields travel with the object.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;

import java.io.Serializable;

public class BluetoothDeviceInfo implements Serializable {

    private long mBondingTime;
    private String mDeviceAlias;
    private String mDeviceName;
    private String mMacAddress;
    private boolean mIsVivoEar;
    private boolean mIsVivoWatch;

    public BluetoothDeviceInfo(String deviceAlias, String deviceName, long bondingTime,
                               String macAddress, boolean isVivoEar, boolean isVivoWatch) {
        mDeviceAlias = deviceAlias;
        mDeviceName = deviceName;
        mBondingTime = bondingTime;
        mMacAddress = macAddress;
        mIsVivoEar = isVivoEar;
        mIsVivoWatch = isVivoWatch;
    }

    public BluetoothDeviceInfo() {}

    /**
     * Shortens text longer than 15 characters to its first 15 plus an ellipsis, so a 20-character
     * name becomes 16 characters and a 15-character one is returned unchanged; callers check for
     * empty first, so the argument is never null here.
     */
    private String getString(String originalString) {
        return originalString.length() > 15 ? originalString.substring(0, 15) + "…" : originalString;
    }

    public long getBondingTime() {
        return mBondingTime;
    }

    public String getDeviceAlias() {
        return mDeviceAlias;
    }

    /**
     * Ignores the alias: uses the reported name if present, else the resource label for the ear
     * flag, then the one for the watch flag, else an empty string.
     */
    public String getDeviceModelName() {
        if (!TextUtils.isEmpty(mDeviceName)) {
            return getString(mDeviceName);
        }
        if (mIsVivoEar) {
            return BaseLib.getContext().getString(R.string.bluetooth_vivo_ear);
        }
        if (mIsVivoWatch) {
            return BaseLib.getContext().getString(R.string.bluetooth_vivo_watch);
        }
        return "";
    }

    /**
     * Same fallback chain as getDeviceModelName but with the alias tried first, so a non-empty
     * alias always wins over the reported name.
     */
    public String getDeviceName() {
        if (!TextUtils.isEmpty(mDeviceAlias)) {
            return getString(mDeviceAlias);
        }
        if (!TextUtils.isEmpty(mDeviceName)) {
            return getString(mDeviceName);
        }
        if (mIsVivoEar) {
            return BaseLib.getContext().getString(R.string.bluetooth_vivo_ear);
        }
        if (mIsVivoWatch) {
            return BaseLib.getContext().getString(R.string.bluetooth_vivo_watch);
        }
        return "";
    }

    public String getDeviceType() {
        if (mIsVivoEar) {
            return "ear";
        }
        if (mIsVivoWatch) {
            return "watch";
        }
        return "";
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    /**
     * The ear flag is checked first, so if both flags are set this returns 3, just as
     * getDeviceType returns "ear".
     */
    public int getNewDeviceType() {
        if (mIsVivoEar) {
            return 3;
        }
        if (mIsVivoWatch) {
            return 4;
        }
        return 0;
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
