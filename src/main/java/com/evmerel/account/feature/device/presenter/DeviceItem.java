package com.evmerel.account.feature.device.presenter;

/**
 * The detail of a Bluetooth device (watch or earphone) as DeviceInfoPresenter hands it to the
 * detail fragments: DeviceCardItem for watches, DeviceListItem for earphones.
 */
public abstract class DeviceItem {
}
