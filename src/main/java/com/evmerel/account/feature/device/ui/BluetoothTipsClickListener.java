/*
 * Each time the bound view is tapped, sends a Bluetooth-tips click trace event with the owning
 * DeviceManageActivity's common report parameters.
 */
package com.evmerel.account.feature.device.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;

import app.report.ReportHelper;

import java.util.HashMap;

public final class BluetoothTipsClickListener implements View.OnClickListener {
    public final DeviceManageActivity activity;

    public BluetoothTipsClickListener(DeviceManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The parameters are read from the activity at tap time, not cached when the listener is
        // built.
        HashMap<String, String> params = activity.getCommonParams();
        ReportHelper.getInstance().reportTraceEvent(true, ReportConstants.BLUETOOTH_TIPS_CLICK, params);
    }
}
