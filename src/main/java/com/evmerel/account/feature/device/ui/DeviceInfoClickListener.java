/*
 * Handles a tap on a warranty card of the watch info screen: it reports the click through the
 * presenter, then opens the support web page using the fragment's host activity and device type
 * plus the item's source, time, MAC address and model.
 */
package com.evmerel.account.feature.device.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.feature.device.presenter.DeviceCardItem;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;

import app.account.ui.BaseActivity;

/**
 * 设备信息-保修卡
 */
public final class DeviceInfoClickListener implements View.OnClickListener {

    public final WatchInfoFragment fragment;
    public final DeviceCardItem item;

    public DeviceInfoClickListener(WatchInfoFragment fragment, DeviceCardItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        DeviceInfoPresenter presenter = this.fragment.presenter;
        presenter.reportWarrantyCardClick();
        BaseActivity activity = this.fragment.hostActivity;
        String deviceType = this.fragment.deviceType;
        String str = item.deviceModel;
        // Falls back to the Bluetooth device's model name only when the item has no model and a
        // device is attached; otherwise the item's value, possibly empty, is passed on.
        if (TextUtils.isEmpty(str) && item.bluetoothDevice != null) {
            str = item.bluetoothDevice.getDeviceModelName();
        }
        VivoSpaceHelper.openVivoSupportWeb(
                activity,
                deviceType,
                item.deviceFrom,
                item.deviceTime,
                item.macAddress,
                str);
    }
}
