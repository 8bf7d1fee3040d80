/*
 * Holds the device-list response: two lists of DeviceInfoRspBean, one from bluetoothList and one
 * from deviceList, plus the encryptPhone string kept exactly as received. Each list is null when
 * its key is missing, so callers check both before iterating.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInfoListRspBean {
    @SerializedName("bluetoothList")
    private List<DeviceInfoRspBean> mDeviceInfoBluetoothList;
    @SerializedName("deviceList")
    private List<DeviceInfoRspBean> mDeviceInfoRspBeanList;
    /**
     * Stored without decoding; nothing in this class decrypts or formats it.
     */
    @SerializedName("encryptPhone")
    private String mEncpytPhoneNum;

    public List<DeviceInfoRspBean> getDeviceInfoBluetoothList() {
        return this.mDeviceInfoBluetoothList;
    }

    public List<DeviceInfoRspBean> getDeviceInfoRspBeanList() {
        return this.mDeviceInfoRspBeanList;
    }

    public String getEncpytPhoneNum() {
        return this.mEncpytPhoneNum;
    }

    public void setDeviceInfoBluetoothList(List<DeviceInfoRspBean> deviceInfoBluetoothList) {
        this.mDeviceInfoBluetoothList = deviceInfoBluetoothList;
    }

    public void setDeviceInfoRspBeanList(List<DeviceInfoRspBean> deviceInfoRspBeanList) {
        this.mDeviceInfoRspBeanList = deviceInfoRspBeanList;
    }

    public void setEncpytPhoneNum(String encpytPhoneNum) {
        this.mEncpytPhoneNum = encpytPhoneNum;
    }
}
