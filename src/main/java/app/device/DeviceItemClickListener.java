/*
 * Handles a tap on one device row in the device management list. It opens the device's detail
 * page, or asks for identity verification first, and then reports the click with device details.
 * The row holder supplies the activity. The activity's presenter supplies both the trust flag used
 * to pick a branch and the common report parameters. In every branch past the first check, the
 * tapped device is then stored on the activity.
 */
package app.device;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import account.device.DeviceItem;

import app.report.ReportHelper;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.device.presenter.DeviceInfoPresenter;
import com.evmerel.account.feature.device.presenter.DeviceManagerPresenter;
import com.evmerel.account.feature.device.ui.AccountIdentifyVerifyActivity;
import com.evmerel.account.feature.device.ui.DeviceInfoActivity;
import com.evmerel.account.feature.device.ui.DeviceManageActivity;

import datamatrix.VerifyHelper;

import java.util.HashMap;

public final class DeviceItemClickListener implements View.OnClickListener {
    public final DeviceItem deviceInfo;
    public final DeviceManageAdapter.DeviceItemHolder view;

    public DeviceItemClickListener(DeviceManageAdapter.DeviceItemHolder view, DeviceItem device) {
        this.view = view;
        this.deviceInfo = device;
    }

    @Override
    public final void onClick(View v) {
        DeviceManageActivity activity = view.activity;
        // Nothing at all happens when no activity is attached or when the demo-device check
        // forbids the action.
        if (activity != null && !VerifyHelper.checkDemoDeviceForbidden(activity)) {
            boolean isCurrentDevice = deviceInfo.bound;
            if (isCurrentDevice) {
                DeviceInfoActivity.openDeviceInfo(activity, deviceInfo);
            } else if (activity.presenter.currentDeviceTrusted || deviceInfo.enabled
                    || TimeManageUtils.isTimeManageRole()
                    || (deviceInfo.bluetoothInfo != null
                    && !"1".equals(deviceInfo.deviceId))) {
                // A device that is not bound opens directly in any of these cases: the current
                // device is trusted, the device is enabled, the user has the time-manage role, or
                // the device has Bluetooth info and an id other than "1". Otherwise verification
                // is required.
                DeviceInfoActivity.openDeviceInfo(activity, deviceInfo);
            } else if (!AccountIdentifyVerifyActivity.class
                    .getName()
                    .equals(ActivityStack.getInstance().getTopActivityClassName())) {
                // Verification opens with scene type 1, request code 3 and no transition
                // animation. It is skipped when it is already the top activity, so repeated taps
                // do not stack copies.
                Intent intent = new Intent(activity, AccountIdentifyVerifyActivity.class);
                intent.putExtra("useSceneType", 1);
                activity.startActivityForResult(intent, 3);
                activity.overridePendingTransition(0, 0);
            }
            DeviceManagerPresenter presenter = activity.presenter;
            // Reporting needs the presenter's activity for the common parameters. Without it the
            // click is not reported, but deviceInfo is still stored.
            if (presenter.activity != null) {
                HashMap<String, String> stringStringHashMap = presenter.activity.getCommonParams();
                stringStringHashMap.put("brand", Build.BRAND);
                stringStringHashMap.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
                String str = deviceInfo.deviceType;
                // Device types map to report codes: phone and iphone 0, tablet 1, pc 2, ear 3,
                // watch 4, iPad 5, glasses 6. Matching is case-sensitive, so "ipad", an unknown
                // type or a null type all give an empty string.
                if ("phone".equals(str) || "iphone".equals(str)) {
                    str = String.valueOf(0);
                } else if ("tablet".equals(str)) {
                    str = String.valueOf(1);
                } else if ("pc".equals(str)) {
                    str = String.valueOf(2);
                } else if ("ear".equals(str)) {
                    str = String.valueOf(3);
                } else if ("watch".equals(str)) {
                    str = String.valueOf(4);
                } else if ("iPad".equals(str)) {
                    str = String.valueOf(5);
                } else if ("glasses".equals(str)) {
                    str = String.valueOf(6);
                } else {
                    str = "";
                }
                stringStringHashMap.put("quantum_login", str);
                stringStringHashMap.put("romVersion", DeviceProperties.getInstance().getRomVersion());
                // stateval gets 1 for a bound device and 2 otherwise.
                androidx.fragment.app.BuilderParamLogHelpers.putString(isCurrentDevice ? 1 : 2, "stateval", stringStringHashMap);
                ReportHelper.reportTraceEvent(true,
                        ReportConstants.DEVICE_INFO_MANAGE_ITEM_CLICK, stringStringHashMap);
            }
            // Stored after whichever branch ran, including when verification was started or
            // skipped, so the activity keeps the last tapped device.
            activity.deviceInfo = deviceInfo;
        }
    }
}
