/*
 * Visitable for one signed-in device: model name, current-device flag, login time string and
 * device type. Its natural order puts later login times first. Equality and hashing use the flag,
 * model name and login time but not the device type, so items that differ only in type are equal.
 */
package com.evmerel.account.bean;

import com.evmerel.account.base.utils.DateUtils;

import java.util.Objects;

public class PersonalDataDeviceInfoItem extends Visitable implements Comparable {

    private String mModelName;
    private boolean mIsCurrentDevice;
    private String mLoginCreateTime;
    private String mDeviceType;

    public PersonalDataDeviceInfoItem() {
    }

    public PersonalDataDeviceInfoItem(String modelName, boolean isCurrentDevice, String loginCreateTime,
            String deviceType) {
        mModelName = modelName;
        mIsCurrentDevice = isCurrentDevice;
        mLoginCreateTime = loginCreateTime;
        mDeviceType = deviceType;
    }


    // Later login time sorts first
    @Override
    public int compareTo(Object o) {
        if (o instanceof PersonalDataDeviceInfoItem) {
            return Long.compare(DateUtils.toTimeMillis(((PersonalDataDeviceInfoItem) o).getLoginCreateTime()),
                    DateUtils.toTimeMillis(mLoginCreateTime));
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || PersonalDataDeviceInfoItem.class != o.getClass()) {
            return false;
        }

        PersonalDataDeviceInfoItem that = (PersonalDataDeviceInfoItem) o;
        return mIsCurrentDevice == that.mIsCurrentDevice
                && Objects.equals(mModelName, that.mModelName)
                && Objects.equals(mLoginCreateTime, that.mLoginCreateTime);
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    @Override
    public String getItemType() {
        // With all fields at their defaults the hash is 31*(31*(31+1237)) = 1218548, so the type
        // ends in "@1297f4"; equal items share one type.
        return PersonalDataDeviceInfoItem.class.getName() + "@" + Integer.toHexString(hashCode());
    }

    public String getLoginCreateTime() {
        return mLoginCreateTime;
    }

    public String getModelName() {
        return mModelName;
    }

    @Override
    public int hashCode() {
        // Must match equals, which is why the device type is left out here too.
        return Objects.hash(mIsCurrentDevice, mModelName, mLoginCreateTime);
    }

    public boolean isCurrentDevice() {
        return mIsCurrentDevice;
    }

    public void setCurrentDevice(boolean currentDevice) {
        mIsCurrentDevice = currentDevice;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setLoginCreateTime(String loginCreateTime) {
        mLoginCreateTime = loginCreateTime;
    }

    public void setModelName(String modelName) {
        mModelName = modelName;
    }

}
