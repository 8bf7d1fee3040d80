/*
 * On click, reports a warranty-card click through the fragment's presenter. It then opens a
 * support web page for one device, passing the fragment's host activity and device type along with
 * the device's source, physical address, MAC and model.
 */
package com.evmerel.account.feature.device.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.feature.device.presenter.DeviceListItem;

import app.account.ui.BaseActivity;

public final class EarDeviceActionClickListener implements View.OnClickListener {
    public final EarDeviceInfoFragment fragment;
    public final DeviceListItem device;

    public EarDeviceActionClickListener(EarDeviceInfoFragment fragment, DeviceListItem device1) {
        this.fragment = fragment;
        this.device = device1;
    }

    @Override
    public final void onClick(View v) {
        fragment.presenter.reportWarrantyCardClick();
        BaseActivity activity = fragment.hostCallback;
        String deviceType = fragment.deviceType;
        DeviceListItem device = this.device;
        // The physical address uses deviceTime and falls back to the Bluetooth device's MAC. The
        // model uses deviceModel and falls back to the Bluetooth model name. An empty field with
        // no Bluetooth device is passed on unchanged.
        String physicalAddress = device.deviceTime;
        if (TextUtils.isEmpty(physicalAddress) && device.bluetoothDevice != null) {
            physicalAddress = device.bluetoothDevice.getMacAddress();
        }
        String deviceModel = device.deviceModel;
        if (TextUtils.isEmpty(deviceModel) && device.bluetoothDevice != null) {
            deviceModel = device.bluetoothDevice.getDeviceModelName();
        }
        VivoSpaceHelper.openVivoSupportWeb(activity, deviceType, device.deviceFrom, physicalAddress, device.macAddress, deviceModel);
    }
}
