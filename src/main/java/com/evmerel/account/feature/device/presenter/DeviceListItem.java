/*
 * Flattens a device info bean and an optional Bluetooth device into final fields for a device list
 * row, like DeviceCardItem plus a deviceUpdateTime field.
 */
package com.evmerel.account.feature.device.presenter;

import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DeviceInfoRspBean;
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;


public final class DeviceListItem extends DeviceItem {

    public final String deviceName;
    public final String deviceModel;
    public final int deviceCategory;
    public final String deviceFrom;
    public final String deviceTime;
    public final String deviceUpdateTime;
    public final String subtitle;
    public final boolean trusted;
    public final DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo careInfo;
    public final BluetoothDeviceInfo bluetoothDevice;
    public final String macAddress;

    public DeviceListItem(final DeviceInfoRspBean bean, final BluetoothDeviceInfo info) {
        // Each field copies one bean getter; a null bean yields empty strings, 0, false and a null
        // careInfo.
        this.deviceName = bean != null ? bean.getDeviceName() : "";
        this.deviceModel = bean != null ? bean.getDeviceModel() : "";
        this.deviceCategory = bean != null ? bean.getDeviceImgSrc() : 0;
        this.subtitle = bean != null ? bean.getDeviceImgUrl() : "";
        this.careInfo = bean != null ? bean.getDeviceCareInfo() : null;
        this.macAddress = bean != null ? bean.getDeviceBindTime() : "";
        // The Bluetooth device is kept by reference and may be null.
        this.bluetoothDevice = info;
        this.trusted = bean != null ? bean.isTrustDevice() : false;
        this.deviceFrom = bean != null ? bean.getSn() : "";
        // Both fields come from getMac(), so they always hold the same value.
        this.deviceTime = bean != null ? bean.getMac() : "";
        this.deviceUpdateTime = bean != null ? bean.getMac() : "";
    }
}
