/*
 * Hosts the detail screen for one device, picking a fragment by device type and handing it the
 * device's details. onBeforeToolbarSetup reads the type and the details from intent extras and
 * lets deep-link query parameters override them. It then adds and shows the fragment in a
 * transaction that runs before the method returns. openDeviceInfo packs a DeviceItem into those
 * extras and starts this activity, and onCancel2 asks the hosted fragment to refresh.
 */
package com.evmerel.account.feature.device.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import account.device.DeviceItem;
import datamatrix.VerifyHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.utils.StringUtils;
import com.vivo.ic.VLog;

public class DeviceInfoActivity extends BaseLoginActivity {
    /**
     * Reused from the fragment manager when one is already tagged, otherwise created by device
     * type.
     */
    public BaseDeviceInfoFragment infoFragment;
    public String deviceType;

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public void onBeforeToolbarSetup(Bundle bundle) {
        VLog.i("DeviceInfoActivity", "onActivityCreate");
        handleBbkAccountScheme();
        setContentView(R.layout.device_info_container);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.deviceType = intent.getStringExtra("deviceType");
                Uri data = intent.getData();
                // A deep link replaces the type with its dt parameter, which yields null when dt
                // is missing.
                if (data != null) {
                    CommonUtils.logByMode("DeviceInfoActivity", "dplink get paras");
                    this.deviceType = data.getQueryParameter("dt");
                }
            }
        } catch (Exception e) {
            VLog.e("DeviceInfoActivity", "", e);
        }
        FragmentManager manager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(manager);
        // An existing fragment under this tag is reused, so a type is chosen only when none
        // exists.
        BaseDeviceInfoFragment baseDeviceInfoFragment = (BaseDeviceInfoFragment) manager.findFragmentByTag("DeviceInfoNewActivity");
        this.infoFragment = baseDeviceInfoFragment;
        if (baseDeviceInfoFragment == null) {
            String type = this.deviceType;
            // A missing type falls back to phone, which the switch sends to OldDeviceInfoFragment;
            // for example dt=ear gives EarDeviceInfoFragment and an unknown value such as tablet
            // gives OldDeviceInfoFragment. The fallback also keeps the string switch from throwing
            // on null.
            if (type == null) {
                type = "phone";
            }
            switch (type) {
                case "watch":
                    this.infoFragment = new WatchInfoFragment();
                    break;
                case "ear":
                    this.infoFragment = new EarDeviceInfoFragment();
                    break;
                case "glasses":
                    this.infoFragment = new GlassesDeviceInfoFragment();
                    break;
                default:
                    this.infoFragment = new OldDeviceInfoFragment();
                    break;
            }
        }
        BaseDeviceInfoFragment baseDeviceInfoFragment2 = this.infoFragment;
        try {
            // Extras are read a second time here, and deviceType is reset from them before any
            // deep-link override.
            Intent intent = getIntent();
            if (intent != null) {
                boolean isCurrentDevice = intent.getBooleanExtra("IsCurrentDevice", false);
                int deviceId = intent.getIntExtra("DeviceID", 0);
                String deviceName = intent.getStringExtra("DeviceName");
                boolean isTrustedDevice = intent.getBooleanExtra("IsTrustedDevice", false);
                this.deviceType = intent.getStringExtra("deviceType");
                BluetoothDeviceInfo bluetoothDeviceInfo = (BluetoothDeviceInfo) intent.getSerializableExtra("bluetoothInfo");
                String bluetoothFrom = intent.getStringExtra("bluetoothFrom");
                String deviceSn = intent.getStringExtra("deviceSn");
                Uri data = intent.getData();
                if (data != null) {
                    // Deep link parameters override the intent extras
                    CommonUtils.logByMode("DeviceInfoActivity", "dplink get paras");
                    // A non-empty id must be numeric; otherwise parseInt throws, the catch logs it
                    // and the fragment gets no arguments.
                    String queryParameter = data.getQueryParameter("id");
                    if (StringUtils.isNotEmpty(queryParameter)) {
                        deviceId = Integer.parseInt(queryParameter);
                    }
                    // modelName and dt replace the extras even when absent, leaving null;
                    // currentDevice counts as true only when it equals 1.
                    deviceName = data.getQueryParameter("modelName");
                    isCurrentDevice = "1".equals(data.getQueryParameter("currentDevice"));
                    this.deviceType = data.getQueryParameter("dt");
                }
                // The trusted flag, Bluetooth info, Bluetooth source and serial number come only
                // from extras.
                Bundle arguments = new Bundle();
                arguments.putBoolean("IsCurrentDevice", isCurrentDevice);
                arguments.putInt("DeviceID", deviceId);
                arguments.putString("DeviceName", deviceName);
                arguments.putBoolean("IsTrustedDevice", isTrustedDevice);
                arguments.putString("deviceType", this.deviceType);
                arguments.putSerializable("bluetoothInfo", bluetoothDeviceInfo);
                arguments.putString("bluetoothFrom", bluetoothFrom);
                arguments.putString("deviceSn", deviceSn);
                baseDeviceInfoFragment2.setArguments(arguments);
            }
        } catch (Exception e) {
            VLog.e("DeviceInfoActivity", "", e);
        }
        // Op 1 adds the fragment, op 5 shows it
        if (!this.infoFragment.isAdded()) {
            // Runs only for a fragment not yet added; the show op below runs either way.
            transaction.doAddOp(R.id.default_device_layout, this.infoFragment, "DeviceInfoNewActivity", 1);
        }
        BaseDeviceInfoFragment baseDeviceInfoFragment3 = this.infoFragment;
        FragmentManager fragmentManager = baseDeviceInfoFragment3.mFragmentManager;
        // Same check as a normal show(): a fragment attached to another manager is rejected.
        if (fragmentManager != null && fragmentManager != transaction.mManager) {
            throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment " + baseDeviceInfoFragment3.toString() + " is already attached to a FragmentManager.");
        }
        transaction.addOp(new FragmentTransaction.Op(5, baseDeviceInfoFragment3));
        // The commit allows state loss, and execPendingActions runs it at once so the fragment is
        // attached before this method returns.
        transaction.commitInternal(true);
        manager.execPendingActions(true);
        manager.forcePostponedTransactions();
    }

    public static void openDeviceInfo(DeviceManageActivity deviceManageActivity, DeviceItem deviceItem) {
        VLog.i("DeviceInfoActivity", "deviceManageInfoBean=" + deviceItem);
        // A null item is only logged and starts nothing.
        if (deviceItem != null) {
            Intent intent = new Intent(deviceManageActivity, DeviceInfoActivity.class);
            // Each DeviceItem field goes to the extra key that onBeforeToolbarSetup reads; for
            // example bound becomes IsCurrentDevice, type becomes DeviceID, and note becomes
            // deviceSn.
            intent.putExtra("IsCurrentDevice", deviceItem.bound);
            intent.putExtra("DeviceID", deviceItem.type);
            intent.putExtra("DeviceName", deviceItem.name);
            intent.putExtra("IsTrustedDevice", deviceItem.connected);
            intent.putExtra("IsOnlineDevice", deviceItem.owner);
            intent.putExtra("deviceType", deviceItem.deviceType);
            intent.putExtra("bluetoothInfo", deviceItem.bluetoothInfo);
            intent.putExtra("bluetoothFrom", deviceItem.deviceId);
            intent.putExtra("deviceSn", deviceItem.note);
            deviceManageActivity.startActivity(intent);
        }
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        // After the base handling, the hosted fragment reloads its device info when one exists.
        BaseDeviceInfoFragment baseDeviceInfoFragment = this.infoFragment;
        if (baseDeviceInfoFragment != null) {
            baseDeviceInfoFragment.refreshDeviceInfo();
        }
    }
}
