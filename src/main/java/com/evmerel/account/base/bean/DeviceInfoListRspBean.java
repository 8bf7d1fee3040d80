/*
 * Gson target for a device list reply: an encrypted phone string plus two separate lists, one of
 * regular device entries and one of Bluetooth entries, each returned as parsed.
 */
package com.evmerel.account.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInfoListRspBean {
    @SerializedName("encryptPhone")
    private String mEncpytPhoneNum;
    /**
     * Each list is null, not empty, when its key is absent.
     */
    @SerializedName("deviceList")
    private List<DeviceManagerNormalDeviceInfoRspBean> mDeviceInfoRspBeanList;
    @SerializedName("bluetoothList")
    private List<DeviceManagerBluetoothDeviceInfoRspBean> mDeviceInfoBluetoothList;

    public final List<DeviceManagerBluetoothDeviceInfoRspBean> getBluetoothList() {
        return mDeviceInfoBluetoothList;
    }

    public final List<DeviceManagerNormalDeviceInfoRspBean> getDeviceInfoRspBeanList() {
        return mDeviceInfoRspBeanList;
    }

    public final String getEncpytPhoneNum() {
        return mEncpytPhoneNum;
    }
}
