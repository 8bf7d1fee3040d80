package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.feature.home.ui.AccountMainActivity;

/**
 * Main-thread update after the device and security summary arrived: the device count goes to the
 * device item and the level to the security item (type 0, the only type used).
 */
public final class DeviceSafeInfoTask implements Runnable {
    public final String deviceListSize;
    public final int securityLevel;
    public final int type;
    public final AccountMainPresenter presenter;

    public DeviceSafeInfoTask(String deviceListSize, int securityLevel, int type, AccountMainPresenter presenter) {
        this.deviceListSize = deviceListSize;
        this.securityLevel = securityLevel;
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        AccountMainActivity activity = presenter.activity;
        if (activity == null) {
            return;
        }
        activity.setDeviceManageSummary(deviceListSize);
        activity.refreshSecurityLevel(securityLevel);
    }
}
