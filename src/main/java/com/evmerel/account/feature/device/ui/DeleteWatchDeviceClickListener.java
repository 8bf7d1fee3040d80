/*
 * Handles a tap on the watch's delete entry. It does not unbind the watch here; it opens the
 * health app's device page through a deep link that carries the watch's MAC address and an unbind
 * flag, then reports the click through the fragment's presenter.
 */
package com.evmerel.account.feature.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.vivo.ic.VLog;

/**
 * 设备信息-删除
 */
public final class DeleteWatchDeviceClickListener implements View.OnClickListener {

    public final WatchInfoFragment fragment;

    public DeleteWatchDeviceClickListener(WatchInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VLog.i("WatchDeviceInfoFragment", "click delete device");
        // Rapid repeated taps are dropped before anything is opened or reported.
        boolean validClick = FunctionUtils.isNotRapidClick();
        if (!validClick) {
            return;
        }

        String mac = fragment.deviceInfo.getMacAddress();
        Activity activity = fragment.getActivity();
        // With no activity nothing is opened, but the click is still reported below.
        if(activity == null) {
            VLog.i("WatchDeviceInfoFragment", "activity is null !!!");
        }else {
            //打开healthApp ，拼接deeplink组合url，启动activity
            try {
                // The MAC goes in param_mac, and param_key_device_unbind=true goes with it;
                // appendQueryParameter encodes both values.
                Uri uri = Uri.parse("healthapp://health-h5.example/openApp?to=deviceMain").buildUpon().appendQueryParameter("param_mac", mac).appendQueryParameter("param_key_device_unbind", "true").build();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // CLEAR_TASK together with NEW_TASK starts the target in a fresh task and clears
                // that app's existing task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                VLog.e("WatchDeviceInfoFragment", "", e);
            }
        }
        DeviceInfoPresenter presenter = fragment.presenter;
        fragment.deviceModelItem.getSummaryView().getText().toString();
        fragment.deviceNameView.getText().toString();
        presenter.reportDeleteClick(fragment.bluetoothFrom);
    }
}
