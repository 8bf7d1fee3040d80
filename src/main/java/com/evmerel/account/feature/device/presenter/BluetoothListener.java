/*
 * Reacts to changes in the Bluetooth device map by storing its MAC keys in the presenter and
 * requesting a fresh device list with them, skipping the request when the MAC set is unchanged.
 */
package com.evmerel.account.feature.device.presenter;

import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.vivo.ic.VLog;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import bluetooth.BluetoothWrapper;

public final class BluetoothListener implements BluetoothWrapper.DeviceListener {

    public final DeviceManagerPresenter presenter;

    public BluetoothListener(final DeviceManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDevicesChanged(final ConcurrentHashMap<String, BluetoothDeviceInfo> result) {
        VLog.i(DeviceManagerPresenter.TAG, "bluetooth callback start ");
        final var presenter = this.presenter;
        // keySet() through the Map type, not ConcurrentHashMap's own KeySetView
        if (presenter.bluetoothMacs.equals(((AbstractMap<String, BluetoothDeviceInfo>) result).keySet())) {
            VLog.i(DeviceManagerPresenter.TAG, "no diff ");
            return;
        }

        // The stored set is the map's key view, so it follows later changes to that map.
        presenter.bluetoothMacs = ((AbstractMap<String, BluetoothDeviceInfo>) result).keySet();
        if (presenter.bluetoothMacs == null) {
            presenter.bluetoothMacs = new HashSet<>();
        }
        // This from value differs from the one refreshDeviceList passes, so a list requested here
        // never triggers connectProfiles.
        presenter.requestDeviceList(new JSONArray(presenter.bluetoothMacs).toString(), "requestWithBluetooth");
        VLog.i(DeviceManagerPresenter.TAG, "bluetooth callback end ");
    }
}
