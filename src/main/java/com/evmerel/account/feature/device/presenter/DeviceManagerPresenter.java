/*
 * Loads the account's devices from the server and turns them into adapter rows for the device
 * management screen. requestDeviceList posts the request with the known Bluetooth MACs; its
 * callback sorts devices into current, normal, Bluetooth and other groups, tags each group's row
 * positions, diffs the rows into the adapter and reports a page-show event. refreshDeviceList
 * starts that request and also queries the cloud backup switch, while BluetoothListener
 * re-requests when the MAC set changes. initViewIfPresent cancels the pending request and detaches
 * the activity, after which callbacks return early.
 */
package com.evmerel.account.feature.device.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.device.DeviceManageAdapter;

import bluetooth.BluetoothWrapper;

import app.cloud.backup.BackupStateCallback;
import app.cloud.backup.CloudBackupManager;

import collection.CollectionUtils;

import app.switchui.CommonUtils;

import account.device.DeviceItem;
import account.device.TypedItem;

import app.account.ui.BaseDialogActivity;

import ui.recycler.MessageDiffCallback;

import footer.AddressFooterVisitable;


import app.ui.listeners.BasePresenter;

import app.navigation.AccountVerifyNavigator;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.DeviceInfoListRspBean;
import com.evmerel.account.base.bean.DeviceManagerBluetoothDeviceInfoRspBean;
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.VivoSettingsHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.device.ui.DeviceManageActivity;
import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceManagerPresenter extends BasePresenter {

    static final String TAG = "DeviceManagerPresenter";
    /**
     * Preferences key under which the current device's trust flag is stored on each successful
     * load.
     */
    private static final String DEVICE_TRUSTED = "is_current_device_trusted";

    /**
     * Set to null on detach; every response path checks it first and stops if it is gone.
     */
    public DeviceManageActivity activity;
    public ReportHelper reporter;
    @SuppressLint("NewApi")
    public BluetoothListener bluetoothListener;
    /**
     * Report payload: key 1 holds the current device's type, key 2 the string form of the other
     * device types seen.
     */
    public JSONObject deviceInfoJson;
    /**
     * MACs sent as macList; after a Bluetooth change this is the device map's live key view.
     */
    public Set<String> bluetoothMacs;
    public boolean currentDeviceTrusted;
    /**
     * Copied into the version of the current device's row.
     */
    public int sortIndex;
    public String pageFrom;

    /**
     * Kept so a detach can cancel the in-flight call.
     */
    public Future<Call> requestFuture;

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // The activity is cleared next as well, so a response that still arrives stops at its null
        // check.
        app.ui.listeners.BasePresenter.cancelFuture(requestFuture);
        this.activity = null;

        final var inst = BluetoothWrapper.getInstance();
        final var cached = this.bluetoothListener;
        Set<BluetoothWrapper.DeviceListener> listeners = inst.listeners;
        // Removal comes before the size check so the wrapper is finalized only when no listeners
        // remain after this one is gone.
        if (cached != null) {
            listeners.remove(cached);
        }
        if (listeners.size() == 0) {
            inst.finalize();
        }
        this.bluetoothListener = null;
    }

    public final void requestDeviceList(final String macList, final String from) {
        CommonUtils.logByMode(TAG, "startRequest");
        final var params = new HashMap<String, String>();
        // deviceShow and extendInfo are fixed; macList is added only when non-empty, and an empty
        // MAC set still serialises to "[]" and is sent.
        params.put("deviceShow", String.valueOf(6));
        params.put("extendInfo", "1");
        if (!TextUtils.isEmpty(macList)) {
            params.put("macList", macList);
        }
        BaseDialogActivity baseDialogActivity = activity;
        if (baseDialogActivity != null) {
            // Lets the attached activity add its own request parameters.
            baseDialogActivity.buildRequest(params);
        }
        requestFuture = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5s7/deviceManagement/list", params, new CallBack<DataRsp<DeviceInfoListRspBean>>() {
            @Override
            public final void onFailure(Call call, Exception err) {
                DeviceManagerPresenter presenter = DeviceManagerPresenter.this;
                DeviceManageActivity ui = presenter.activity;
                // A failure after detach is dropped; otherwise the dialog is dismissed, a network
                // prompt offers a retry through refreshDeviceList and a page show with 0 devices
                // is reported.
                if (ui == null) return;
                ui.sendDismissMessage();
                presenter.activity.onNetworkCheck(false, new NetUtil.OnRetryListener() {
                    @Override
                    public final void onRetry() {
                        DeviceManagerPresenter.this.refreshDeviceList();
                    }
                });
                presenter.reportPageShow(0);
            }

            @Override
            public final void onResponse(Response response, String body, DataRsp<DeviceInfoListRspBean> dataRsp) {
                // A null body or a detached activity ends here with no report.
                if (dataRsp == null) return;
                DeviceManagerPresenter presenter = DeviceManagerPresenter.this;
                DeviceManageActivity ui = presenter.activity;
                if (ui == null) return;
                ui.sendDismissMessage();
                presenter.activity.showLoading();
                DeviceInfoListRspBean devices = dataRsp.mData;
                // Code 0 builds the list, 20002 opens account verification and reports 0, and any
                // other code shows the server message when there is one and reports 0.
                switch (dataRsp.getCode()) {
                    case 0: {
                        // With no data both the list update and the report are skipped.
                        if (devices == null) break;
                        if (!TextUtils.isEmpty(devices.getEncpytPhoneNum())) {
                            // 更新账号手机号
                            BBKAccountManager.getInstance().updateAndNotifyAccountInfo("encryptPhone", devices.getEncpytPhoneNum());
                        }

                        DeviceManageActivity ui1 = presenter.activity;
                        Context context = (Context) presenter.target;
                        ArrayList content = new ArrayList<>();
                        ArrayList<DeviceItem> normalDevices = new ArrayList<>();
                        ArrayList<DeviceItem> otherDevices = new ArrayList<>();
                        Set<String> deviceType = new HashSet<>();

                        List<DeviceManagerNormalDeviceInfoRspBean> deviceInfoRspBeanList = devices.getDeviceInfoRspBeanList();
                        // The first row is a hidden title for the bound-device group.
                        TypedItem rootTitle = new TypedItem(R.string.device_manager_bind_device_title);
                        rootTitle.visible = false;
                        content.add(rootTitle);
                        int currentDevice;
                        // With no bound devices the list shows one placeholder row named after
                        // this phone's product, marked bound and owned but not enabled, and trust
                        // is reset to false.
                        if (CollectionUtils.isEmpty(deviceInfoRspBeanList)) {
                            String name = SystemUtils.getProductName();
                            DeviceItem item = new DeviceItem(0);
                            item.note = "";
                            item.type = -1;
                            item.name = name;
                            item.address = "";
                            item.signal = 0;
                            item.connected = false;
                            item.bound = true;
                            item.owner = true;
                            item.enabled = false;
                            normalDevices.add(item);
                            presenter.currentDeviceTrusted = false;
                        } else {
                            try {
                                for (DeviceManagerNormalDeviceInfoRspBean rspBean : deviceInfoRspBeanList) {
                                    currentDevice = rspBean.getCurrentDevice();
                                    // currentDevice 1 marks this phone; its row goes to index 0 of
                                    // the normal group, ahead of every other device whatever the
                                    // server order.
                                    if (currentDevice == 1) {
                                        // The local name wins when set and different from the
                                        // server's, and is uploaded; if it is empty, the local
                                        // model is used and uploaded only when the server name is
                                        // empty too. A matching name changes nothing.
                                        if (VivoSettingsHelper.isDeviceNameSettingAvailable(context)) {
                                            String deviceName = VivoSettingsHelper.getDeviceName(context);
                                            if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(rspBean.getDeviceName())) {
                                                // 更改后的名字和本地不同就替换
                                                rspBean.setDeviceName(deviceName);
                                                UploadDeviceNameTask.renameDeviceModel(deviceName);
                                            } else if (TextUtils.isEmpty(deviceName)) {
                                                String deviceModel = VivoSettingsHelper.getDeviceModel();
                                                if (!TextUtils.isEmpty(deviceModel) && TextUtils.isEmpty(rspBean.getDeviceName())) {
                                                    rspBean.setDeviceName(deviceModel);
                                                    UploadDeviceNameTask.renameDeviceModel(deviceModel);
                                                }
                                            }
                                        }
                                        // The trust flag is both persisted and kept in
                                        // currentDeviceTrusted; this device's type goes under key
                                        // 1 and is not added to the type set used for key 2.
                                        AccountPreferencesHelper.putBoolean(context.getApplicationContext(), DEVICE_TRUSTED, rspBean.isTrustDevice());
                                        final var item = new DeviceItem(rspBean);
                                        item.version = presenter.sortIndex;
                                        normalDevices.add(0, item);
                                        presenter.currentDeviceTrusted = rspBean.isTrustDevice();
                                        var jobject = presenter.deviceInfoJson;
                                        jobject.put("1", rspBean.getDeviceType());
                                    } else {
                                        // Watches and earbuds become rows built from a
                                        // BluetoothDeviceInfo carrying the server MAC and differ
                                        // only in its two flags; pc devices go to the other group
                                        // and every remaining type stays in the normal group.
                                        if ("watch".equals(rspBean.getDeviceType())) {
                                            String deviceType1 = rspBean.getDeviceName();
                                            String deviceName = rspBean.getDeviceName();
                                            String mac = rspBean.getMac();
                                            BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo(deviceType1, deviceName, 0, mac, false, true);

                                            DeviceItem item = new DeviceItem("1", bluetoothDeviceInfo);
                                            item.address = rspBean.getDeviceImgUrl();
                                            item.careInfo = rspBean.getDeviceCareInfo();
                                            item.name = rspBean.getDeviceName();
                                            item.note = rspBean.getSn();
                                            normalDevices.add(item);
                                            deviceType.add(item.deviceType);
                                        } else if ("ear".equals(rspBean.getDeviceType())) {
                                            String deviceType1 = rspBean.getDeviceName();
                                            String deviceName = rspBean.getDeviceName();
                                            String mac = rspBean.getMac();
                                            BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo(deviceType1, deviceName, 0, mac, true, false);

                                            DeviceItem item = new DeviceItem("1", bluetoothDeviceInfo);
                                            item.address = rspBean.getDeviceImgUrl();
                                            item.careInfo = rspBean.getDeviceCareInfo();
                                            item.name = rspBean.getDeviceName();
                                            item.note = rspBean.getSn();
                                            normalDevices.add(item);
                                            deviceType.add(item.deviceType);
                                        } else if ("pc".equals(rspBean.getDeviceType())) {
                                            otherDevices.add(new DeviceItem(rspBean));
                                        } else {
                                            normalDevices.add(new DeviceItem(rspBean));
                                        }
                                        // Every non-current device adds its server type here, and
                                        // watch and earbud rows have already added their own item
                                        // deviceType too.
                                        deviceType.add(rspBean.getDeviceType());
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception ends the loop early; rows collected before it are
                                // still shown.
                                VLog.e(TAG, "parse data error", e);
                            }
                        }
                        // Position tags are assigned per group, so each group has its own first
                        // and last row.
                        markItemPositions(normalDevices);
                        content.addAll(normalDevices);

                        List<DeviceManagerBluetoothDeviceInfoRspBean> bluetoothList = devices.getBluetoothList();
                        boolean isEmpty = CollectionUtils.isEmpty(bluetoothList);
                        if (!isEmpty) {
                            ArrayList<DeviceItem> tags = new ArrayList<>();
                            var map = BluetoothWrapper.getInstance().devices;
                            // A server Bluetooth entry shows only if a cached local device has the
                            // same MAC; each matching pair adds one row, so a repeated MAC gives
                            // repeated rows.
                            for (DeviceManagerBluetoothDeviceInfoRspBean bluetoothDeviceInfoRspBean : bluetoothList) {
                                for (BluetoothDeviceInfo bluetoothDevice : map.values()) {
                                    if (bluetoothDevice == null) continue;
                                    if (bluetoothDeviceInfoRspBean.getMac().equals(bluetoothDevice.getMacAddress())) {
                                        DeviceItem item = new DeviceItem("2", bluetoothDevice);
                                        deviceType.add(item.deviceType);
                                        item.address = bluetoothDeviceInfoRspBean.getDeviceImgUrl();
                                        tags.add(item);
                                    }
                                }
                            }
                            // The Bluetooth title and rows are added only when at least one MAC
                            // matched.
                            if (!CollectionUtils.isEmpty(tags)) {
                                Collections.sort(tags, new DeviceItemComparator());
                                markItemPositions(tags);

                                TypedItem titleBluetooth = new TypedItem(R.string.device_manager_bluetooth_device_title);
                                titleBluetooth.selected = true;
                                content.add(titleBluetooth);
                                content.addAll(tags);
                            }
                        }
                        if (deviceType.size() > 0) {
                            try {
                                JSONObject jobject = presenter.deviceInfoJson;
                                // Set.toString gives a bracketed, comma-separated list such as
                                // [watch, phone], in HashSet iteration order.
                                jobject.put("2", deviceType.toString());
                            } catch (JSONException e) {
                                VLog.e(TAG, "put device info error", e);
                            }
                        }
                        if (!CollectionUtils.isEmpty(otherDevices)) {
                            markItemPositions(otherDevices);
                            // pc devices come last under their own title, just before the footer.
                            content.add(new TypedItem(R.string.device_manager_other_device_title));
                            content.addAll(otherDevices);
                        }

                        VLog.i("DeviceManageActivity", "do update list, size is " + content.size());
                        DeviceManageAdapter adapter = ui1.adapter;
                        ArrayList items = adapter.items;
                        // The diff compares the old adapter items, which include the previous
                        // footer, with content. The footer is appended to content before the diff
                        // so both lists end with it.
                        content.add(new AddressFooterVisitable());
                        DiffUtil.calculateDiff(new MessageDiffCallback(items, content)).dispatchUpdatesTo(adapter);
                        // The adapter's list object is kept and refilled in place with the new
                        // rows.
                        items.clear();
                        items.addAll(content);

                        // The count uses server list sizes, not built rows: 3 bound devices and 2
                        // Bluetooth entries report 5 even if no MAC matched. Nothing is reported
                        // when the bound list is null.
                        if (devices.getDeviceInfoRspBeanList() != null) {
                            currentDevice = devices.getDeviceInfoRspBeanList().size();
                            if (devices.getBluetoothList() != null) {
                                currentDevice += devices.getBluetoothList().size();
                            }
                            presenter.reportPageShow(currentDevice);
                        }

                        // Only refreshDeviceList passes this value, so profiles are connected
                        // after that load and not after one started by BluetoothListener.
                        if ("requestWithNoBluetooth".equals(from)) {
                            BluetoothWrapper.getInstance().connectProfiles();
                        }

                        break;
                    }
                    case 20002: {
                        DeviceManageActivity verifyUi = presenter.activity;
                        AccountVerifyNavigator.openAccountVerify(verifyUi, 4);
                        presenter.reportPageShow(0);
                        break;
                    }
                    default: {
                        if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                            presenter.activity.showResultCode(0, dataRsp.getMsg());
                        }
                        presenter.reportPageShow(0);
                        break;
                    }
                }
            }
        }, false);
    }

    /**
     * Needs an attached activity for the common parameters and a non-null reporter; each caller
     * here runs it only after checking activity.
     */
    public final void reportPageShow(final int deviceCount) {
        VLog.i(TAG, "reportPageShow");
        final var params = activity.getCommonParams();
        params.put("brand", Build.BRAND);
        params.put("deviceType", DeviceInfoPresenter.getDeviceTypeValue());
        params.put("device_num", String.valueOf(deviceCount));
        params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
        final var deviceJson = deviceInfoJson;
        // infor_device is the JSON built while parsing, or empty when there is none; page_from is
        // sent only when set.
        params.put("infor_device", deviceJson != null ? deviceJson.toString() : "");
        final var from = pageFrom;
        if (!TextUtils.isEmpty(from)) {
            params.put("page_from", from);
        }

        ReportSingleton.getInstance();
        final var constants = ReportConstants.DEVICE_INFO_MANAGE_PAGE;
        reporter.getClass();
        ReportHelper.reportTraceEvent(true, constants, params);
    }

    public final void refreshDeviceList() {
        // The list request and the backup switch query run side by side; the switch status is
        // fetched only when the cloud SDK is supported and the backup manager is initialized.
        requestDeviceList(new JSONArray(bluetoothMacs).toString(), "requestWithNoBluetooth");
        final var inst = CloudBackupManager.getInstance();
        inst.getClass();
        if (CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
            final var manager = CloudBackupManager.getInstance();
            // The status comes back through a DispatchingCallback bound to this presenter.
            final var callback = new DispatchingCallback(0, this);
            if (manager.initialized && CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
                CloudCoreSdk.getInstance().getCloudBackupSwitchStatus(new BackupStateCallback(manager, callback));
            }
        }
    }

    /**
     * Tags each row with its place in its group: a single row gets 1; otherwise the first gets 2,
     * the last 3 and each row between 4, so three rows give 2, 4, 3. An empty list is left
     * untouched.
     */
    public static void markItemPositions(ArrayList<DeviceItem> items) {
        if (CollectionUtils.isEmpty(items)) return;

        if (items.size() == 1) {
            items.get(0).count = 1;
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    items.get(i).count = 2;
                } else if (i == items.size() - 1) {
                    items.get(i).count = 3;
                } else {
                    items.get(i).count = 4;
                }
            }
        }
    }
}
