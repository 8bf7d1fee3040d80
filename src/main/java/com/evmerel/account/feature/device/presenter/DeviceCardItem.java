/*
 * Flattens a device info bean and an optional Bluetooth device into final fields for a device
 * card.
 */
package com.evmerel.account.feature.device.presenter;

import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DeviceInfoRspBean;
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;


public final class DeviceCardItem extends DeviceItem {

    public final String deviceName;
    public final String deviceModel;
    public final int deviceCategory;
    public final String deviceFrom;
    public final String deviceTime;
    public final String subtitle;
    /**
     * Mirrors isTrustDevice(), or false when no bean is given.
     */
    public final boolean trusted;
    public final DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo careInfo;
    public final BluetoothDeviceInfo bluetoothDevice;
    public final String macAddress;

    public DeviceCardItem(final DeviceInfoRspBean bean, final BluetoothDeviceInfo info) {
        // Each field copies one bean getter; a null bean yields empty strings, 0, false and a null
        // careInfo, while the Bluetooth info is stored as given, null included.
        this.deviceName = bean != null ? bean.getDeviceName() : "";
        this.deviceModel = bean != null ? bean.getDeviceModel() : "";
        this.deviceCategory = bean != null ? bean.getDeviceImgSrc() : 0;
        this.subtitle = bean != null ? bean.getDeviceImgUrl() : "";
        this.careInfo = bean != null ? bean.getDeviceCareInfo() : null;
        this.macAddress = bean != null ? bean.getDeviceBindTime() : "";
        this.bluetoothDevice = info;
        this.trusted = bean != null ? bean.isTrustDevice() : false;
        this.deviceFrom = bean != null ? bean.getSn() : "";
        this.deviceTime = bean != null ? bean.getMac() : "";
    }
}
