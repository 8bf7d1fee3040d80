/*
 * Drives a device detail page: it posts detail requests by device id or Bluetooth MAC, maps each
 * reply onto the fragment's setters, submits device renames, and sends page trace events. The view
 * field and the latest request future are shared state between the request methods, their
 * asynchronous callbacks and the teardown in initViewIfPresent. Each callback re-reads the view
 * and returns early once teardown has set it to null. The numeric deviceCode, fixed in the
 * constructor, later selects which Bluetooth item to build and which report keys to add.
 */
package com.evmerel.account.feature.device.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LoginStateHelpers;

import app.cloud.backup.BackupLastTimeCallback;
import app.cloud.backup.BackupStateCallback;
import app.cloud.backup.CloudBackupManager;
import app.switchui.CommonUtils;
import app.contract2.DeviceManagerView;
import app.account.view.AccountView;
import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.DeviceInfoRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.device.ui.BaseDeviceInfoFragment;
import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.vivo.ic.VLog;

import findphone.FindPhoneHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter for the device detail page. The view is cleared in initViewIfPresent (the teardown) while network callbacks
 * may still arrive, so every callback and report method checks it before use. deviceCode is fixed
 * at construction and drives both the reports and which Bluetooth item is built.
 */
public final class DeviceInfoPresenter extends BasePresenter {
    /**
     * Set to null only by initViewIfPresent; every callback and report method returns early when
     * it is null.
     */
    public BaseDeviceInfoFragment view;
    public final int deviceCode;
    /**
     * Copied from the trust flag of each successful detail reply that carries data, before the
     * status check, so it is set even when the status is non-zero.
     */
    public boolean trustDevice;
    /**
     * Holds the latest detail request from either init method; the response handler clears it, and
     * the failure handler clears it only while the view is still attached.
     */
    public Future<Call> requestFuture;
    public final ReportHelper reportHelper;
    public long lastTime;

    /**
     * The cast means the view passed in must be a BaseDeviceInfoFragment, or the constructor
     * throws ClassCastException. Example: "ear" gives deviceCode 3; "ipad" matches no case because
     * the comparison is case-sensitive, so it falls through to 0, the same code as "phone".
     */
    public DeviceInfoPresenter(DeviceManagerView view, String deviceType) {
        this.view = (BaseDeviceInfoFragment) view;
        this.reportHelper = new ReportHelper();
        // Maps the device type name to the code reported as quantum_login.
        this.deviceCode = Integer.parseInt("phone".equals(deviceType) || "iphone".equals(deviceType) ?
                String.valueOf(0)
                : "tablet".equals(deviceType) ? String.valueOf(1)
                : "pc".equals(deviceType) ? String.valueOf(2)
                : "ear".equals(deviceType) ? String.valueOf(3)
                : "watch".equals(deviceType) ? String.valueOf(4)
                : "iPad".equals(deviceType) ? String.valueOf(5)
                : "glasses".equals(deviceType) ? String.valueOf(6)
                : String.valueOf(0));
    }

    /**
     * Describes the device this code runs on, not the device shown on the page: "1" when the local
     * type is "tablet", otherwise "0".
     */
    public static String getDeviceTypeValue() {
        return String.valueOf("tablet".equals(FunctionUtils.getDeviceType()) ? 1 : 0);
    }

    /**
     * Requests the detail for a device by id. The future is kept so the teardown can cancel it. With
     * needCloudInfo, the find-phone and backup rows are also filled from local state right away,
     * without waiting for the server.
     */
    public void initDeviceInfo(int id, boolean needCloudInfo, String deviceType, String deviceSn) {
        VLog.i("DeviceInfoPresenter", "initDeviceInfo() enter");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // The service receives its flags as strings, so the boolean is spelled out as "true" or
        // "false".
        params.put("needCloudInfo", needCloudInfo ? "true" : "false");
        params.put("extendInfo", "1");
        params.put("deviceType", deviceType);
        // deviceSn is sent only when non-empty; with null or "" the key is left out entirely.
        if (!TextUtils.isEmpty(deviceSn)) {
            params.put("deviceSn", deviceSn);
        }
        // The presenter's keys are put in first and the view adds its own afterwards, so a key the
        // view also writes wins here; renameDevice uses the reverse order.
        if (this.view != null) {
            this.view.buildRequest(params);
        }
        // This overwrites any earlier future. initViewIfPresent (the teardown) cancels only the latest one.
        requestFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5s7/deviceManagement/detail", params,
                new CallBack<DataRsp<DeviceInfoRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByMode("DeviceInfoPresenter", "init device info fail");
                        if (DeviceInfoPresenter.this.view == null) {
                            return;
                        }
                        DeviceInfoPresenter.this.view.dismissLoading();
                        DeviceInfoPresenter.this.view.refreshParentActivity();
                        DeviceInfoPresenter.this.requestFuture = null;
                    }

                    @Override
                    public void onResponse(Response response, String rspJson, DataRsp<DeviceInfoRspBean> rspdata) {
                        // Cleared before any early return, so a reply with no body still releases
                        // the future.
                        DeviceInfoPresenter.this.requestFuture = null;
                        // A null body returns without refreshing the parent or changing the view.
                        if (rspdata == null) {
                            return;
                        }
                        if (DeviceInfoPresenter.this.view == null) {
                            return;
                        }
                        DeviceInfoPresenter.this.view.refreshParentActivity();
                        CommonUtils.logByMode("DeviceInfoPresenter", "onResponse() " + rspdata.getCode());
                        int code = rspdata.getCode();
                        // Any non-zero code stops here with no fields filled: 20002 opens account
                        // verification, other codes show the server message only when it is
                        // non-empty.
                        if (code != 0) {
                            if (code == 20002) {
                                DeviceInfoPresenter.this.view.openAccountVerifyPage();
                            } else if (!TextUtils.isEmpty(rspdata.getMsg())) {
                                DeviceInfoPresenter.this.view.showResultCode(0,
                                        rspdata.getMsg());
                            }
                            return;
                        }
                        DeviceInfoRspBean deviceInfoRspBean = rspdata.mData;
                        // Code 0 with no data counts as a load error rather than an empty page.
                        if (deviceInfoRspBean == null) {
                            DeviceInfoPresenter.this.view.showLoadError();
                            return;
                        }
                        DeviceInfoPresenter.this.view.setDeviceName(deviceInfoRspBean.getDeviceName());
                        // Device type 7 shows its bind time in the login-time row; every other
                        // type shows its last login time.
                        if (7 == deviceInfoRspBean.getNewDeviceType()) {
                            DeviceInfoPresenter.this.view.setLoginTimeSummary(deviceInfoRspBean.getDeviceBindTime());
                        } else {
                            DeviceInfoPresenter.this.view.setLoginTimeSummary(deviceInfoRspBean.getLoginTime());
                        }
                        DeviceInfoPresenter.this.view.setDeviceModel(deviceInfoRspBean.getDeviceModel());
                        DeviceInfoPresenter.this.view.setDeviceIcon(deviceInfoRspBean.getNewDeviceType(),
                                deviceInfoRspBean.getDeviceImgSrc(), deviceInfoRspBean.getDeviceImgUrl());
                        DeviceInfoPresenter.this.view.setFindPhoneInfo(deviceInfoRspBean.getEmmcid(),
                                deviceInfoRspBean.getImei());
                        DeviceInfoPresenter.this.trustDevice = deviceInfoRspBean.isTrustDevice();
                        DeviceInfoPresenter.this.view.setDeleteButtonVisible(deviceInfoRspBean.isEnableRemove());
                        // Name, model, icon, find-phone info and the delete button were already
                        // set above for any status; only status 0 also fills the optional rows and
                        // calls onInfoLoaded.
                        if (deviceInfoRspBean.getStatus() == 0 && DeviceInfoPresenter.this.view != null) {
                            if (StringUtils.isNotEmpty(deviceInfoRspBean.getSn())) {
                                DeviceInfoPresenter.this.view.showTip(deviceInfoRspBean.getSn());
                            }
                            if (deviceInfoRspBean.isShowFindPhone()) {
                                // A find-phone status of 1 shows as on; any other value shows as
                                // off.
                                DeviceInfoPresenter.this.view.updateFindPhoneState(
                                        deviceInfoRspBean.getFindPhoneStatus() == 1);
                            }
                            if (deviceInfoRspBean.isShowCloudBackup()) {
                                DeviceInfoPresenter.this.view.showCloudBackupItem();
                                DeviceInfoPresenter.this.view.updateCloudBackupState(
                                        deviceInfoRspBean.getCloudBackupStatus());
                                // A last backup time of 0 is treated as "never backed up", so the
                                // row keeps its previous text instead of showing a formatted zero.
                                if (deviceInfoRspBean.getLastBackupTime() != 0) {
                                    DeviceInfoPresenter.this.view.setLastBackupTime(
                                            LoginStateHelpers.formatTime(deviceInfoRspBean.getLastBackupTime()));
                                }
                            }
                            // When the reply hides both the find-phone and the cloud backup rows,
                            // the block that holds them is hidden as well.
                            if ((!deviceInfoRspBean.isShowCloudBackup()) && (!deviceInfoRspBean.isShowFindPhone())) {
                                DeviceInfoPresenter.this.view.hideDeviceWhite();
                            }
                            // Only device types 2 and 6 get the online-platform text.
                            if (2 == deviceInfoRspBean.getNewDeviceType() ||
                                    6 == deviceInfoRspBean.getNewDeviceType()) {
                                DeviceInfoPresenter.this.view.setPcOnlineText(deviceInfoRspBean.getOnlinePlatform());
                            }
                            DeviceInfoPresenter.this.view.onInfoLoaded();
                        }
                        // The warranty card does not depend on the status above; it needs care
                        // info in the reply and a supported helper version.
                        if (deviceInfoRspBean.getDeviceCareInfo() != null &&
                                VivoSpaceHelper.isWarrantySpaceVersionSupported()) {
                            DeviceInfoPresenter.this.view.showWarrantyCard(deviceInfoRspBean.getDeviceCareInfo());
                        }
                    }
                }, false);

        // This local fill runs in the calling thread right after the request is submitted, without
        // waiting for the reply. If the server reply later shows these rows, it calls the same
        // setters again with its own values.
        if (needCloudInfo && this.view != null) {
            // The local find-phone state is read only for the main user; other users get only what
            // the server reply provides.
            if (FunctionUtils.isMainUser()) {
                this.view.updateFindPhoneState(FindPhoneHelper.isFindPhoneOpened2(this.view.getActivity()));
            }
            CloudBackupManager backupManager = CloudBackupManager.getInstance();
            // The backup row is shown whenever the cloud core SDK is supported. The status and
            // last-time queries also require the backup manager to be initialized, so the row can
            // appear with no state filled in.
            if (CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
                this.view.showCloudBackupItem();
                // Both SDK results reach the page through listeners that hold a reference to this
                // presenter.
                ForwardingCallback statusListener = new ForwardingCallback(this);
                if (backupManager.initialized && CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
                    CloudCoreSdk.getInstance().getCloudBackupSwitchStatus(
                            new BackupStateCallback(backupManager, statusListener));
                }
                ActionCallback timeListener = new ActionCallback(0, this);
                if (backupManager.initialized && CloudCoreSdk.getInstance().isSupportCloudCoreSdk()) {
                    CloudCoreSdk.getInstance().getCloudBackupLastTime(
                            new BackupLastTimeCallback(backupManager, timeListener));
                }
            }
            // onInfoLoaded runs here whatever the server returns, and again later on a successful
            // reply with status 0.
            this.view.onInfoLoaded();
        }
    }


    /**
     * Same endpoint as initDeviceInfo, but the device is identified by its MAC address instead of
     * an id, and no local cloud state is filled in.
     */
    public void initBluetoothDeviceInfo(String deviceType, BluetoothDeviceInfo bluetoothDeviceInfo, String deviceSn) {
        VLog.i("DeviceInfoPresenter", "initDeviceInfo() enter");
        // A missing info object or an empty MAC returns before any request is made, and the
        // current requestFuture is left unchanged.
        if (bluetoothDeviceInfo == null || TextUtils.isEmpty(bluetoothDeviceInfo.getMacAddress())) {
            VLog.i("DeviceInfoPresenter", "bluetoothDeviceInfo is null !!!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("extendInfo", "1");
        params.put("mac", bluetoothDeviceInfo.getMacAddress());
        params.put("deviceType", deviceType);
        if (!TextUtils.isEmpty(deviceSn)) {
            params.put("deviceSn", deviceSn);
        }
        if (this.view != null) {
            this.view.buildRequest(params);
        }
        // Shares requestFuture with initDeviceInfo, so teardown cancels only whichever of the two
        // requests was submitted last.
        requestFuture = OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5s7/deviceManagement/detail", params,
                new CallBack<DataRsp<DeviceInfoRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByMode("DeviceInfoPresenter", "init device info fail");
                        if (DeviceInfoPresenter.this.view == null) {
                            return;
                        }
                        DeviceInfoPresenter.this.view.dismissLoading();
                        DeviceInfoPresenter.this.view.refreshParentActivity();
                        DeviceInfoPresenter.this.requestFuture = null;
                    }

                    @Override
                    public void onResponse(Response response, String rspJson,
                                           DataRsp<DeviceInfoRspBean> rspData) {
                        DeviceInfoPresenter.this.requestFuture = null;
                        if (rspData == null) {
                            return;
                        }
                        if (DeviceInfoPresenter.this.view == null) {
                            return;
                        }
                        DeviceInfoPresenter.this.view.refreshParentActivity();
                        CommonUtils.logByMode("DeviceInfoPresenter", "onResponse() " + rspData.getCode());
                        // Unlike initDeviceInfo, code 20002 gets no verification page here; every
                        // non-zero code shows the server message, if any.
                        if (rspData.getCode() != 0) {
                            if (!TextUtils.isEmpty(rspData.getMsg())) {
                                DeviceInfoPresenter.this.view.showResultCode(0,
                                        rspData.getMsg());
                            }
                        } else {
                            DeviceInfoRspBean rspBean = rspData.mData;
                            DeviceItem deviceItem = null;
                            // deviceCode picks the layout. For example, type "watch" gives code 4
                            // and a card item, and "ear" gives code 3 and a list item. Any other
                            // code builds no item, so nothing is shown and onInfoLoaded is not
                            // called.
                            if (4 == DeviceInfoPresenter.this.deviceCode) {
                                deviceItem = new DeviceCardItem(rspBean, bluetoothDeviceInfo);
                            } else if (3 == DeviceInfoPresenter.this.deviceCode) {
                                deviceItem = new DeviceListItem(rspBean, bluetoothDeviceInfo);
                            }
                            if (deviceItem != null) {
                                DeviceInfoPresenter.this.view.showDeviceInfo(deviceItem);
                                DeviceInfoPresenter.this.view.onInfoLoaded();
                            }
                        }
                    }
                }, false);
    }

    /**
     * The view's parameters go in first, so the rename keys written after them replace any entry
     * with the same name.
     */
    public void renameDevice(String deviceName, String deviceId, boolean modifyOwn) {
        HashMap<String, String> params = new HashMap<>();
        if (this.view != null) {
            this.view.buildRequest(params);
        }
        params.put("modeName", deviceName);
        // Two values from the account manager's user data are sent with the rename.
        params.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        params.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        params.put("id", deviceId);
        params.put("modifyOwn", modifyOwn ? "1" : "0");
        OkHttpManager.getInstance().submitRequest(Method.POST, true,
                "https://account.example/usrprd/v5s7/deviceManagement/renameModelCode",
                null, params, true,
                new CallBack<DataRsp<String>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (DeviceInfoPresenter.this.view == null) {
                            return;
                        }
                        // A transport failure only switches the layout to the network-error text;
                        // no report is sent and the dialog stays open.
                        DeviceInfoPresenter.this.view.setLayoutMode(R.string.account_vsb_network_error_tips,
                                0);
                    }

                    @Override
                    public void onResponse(Response response, String rspJson, DataRsp<String> rspData) {
                        if (DeviceInfoPresenter.this.view == null) {
                            return;
                        }
                        // An unparsed reply shows the commit error and returns before the report,
                        // so this case is never reported.
                        if (rspData == null) {
                            DeviceInfoPresenter.this.view.setLayoutMode(R.string.commit_error,
                                    0);
                            return;
                        }
                        int code = rspData.getCode();
                        String msg = rspData.getMsg();
                        VLog.i("DeviceInfoPresenter", "stat=" + code + " msg=" + msg);
                        // Every parsed reply is reported before branching; the reason is the
                        // numeric code on failure and "" on success.
                        DeviceInfoPresenter.this.reportChangeDeviceNameSubmitBtnClick(code == 0, code == 0 ? "" : String.valueOf(code));
                        if (code != 0) {
                            // Code 10000 shows the message but leaves the rename dialog open. Code
                            // 20002 closes the dialog and opens verification without showing a
                            // message. Code 0 and any other code show the message and close the
                            // dialog, and only code 0 calls onRenameSuccess.
                            if (code == 10000) {
                                DeviceInfoPresenter.this.view.showResultCode(0, msg);
                                return;
                            }
                            if (code == 20002) {
                                DeviceInfoPresenter.this.view.dismissChangeNameDialog();
                                DeviceInfoPresenter.this.view.openAccountVerifyPage();
                                return;
                            }
                        } else {
                            DeviceInfoPresenter.this.view.onRenameSuccess();
                        }
                        DeviceInfoPresenter.this.view.showResultCode(0, msg);
                        DeviceInfoPresenter.this.view.dismissChangeNameDialog();
                    }
                });
    }

    /**
     * issuc is "1" on success and "2" on failure. Example: code 10000 sends issuc "2" with reason
     * "10000"; success sends issuc "1" with reason "null"; a failure with an empty reason also
     * sends "null".
     */
    private void reportChangeDeviceNameSubmitBtnClick(boolean isSuc, String reason) {
        CommonUtils.logByMode("DeviceInfoPresenter", "reportChangeDeviceNameSubmitBtnClick");
        if (this.view == null) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        params.put("issuc", isSuc ? "1" : "2");
        if (!isSuc && !TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        } else {
            params.put("reason", "null");
        }
        ReportSingleton.getInstance();
        this.reportHelper.reportTraceEvent(true, ReportConstants.CHANGE_DEVICE_NAME_OK_BUTTON_CLICK, params);
    }

    /**
     * The trust_device value is chosen from the deviceType string, not from deviceCode. For
     * example, "pc" sends 2 and "iphone" sends 3. "watch" and "ear" send their bound-account flag
     * under different keys and no trust_device at all. Any other type sends 0 when trusted and 1
     * otherwise.
     */
    public void reportInfoPageShow(int cloudBackupState, boolean trustDevice, String deviceType, String isWatchBoundAccount) {
        if (this.view == null) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        params.put("brand", Build.BRAND);
        params.put("deviceType", getDeviceTypeValue());
        params.put("quantum_login", String.valueOf(this.deviceCode));
        params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
        // stateval carries the cloud backup state passed in by the caller, converted to text.
        params.put("stateval", String.valueOf(cloudBackupState));
        if ("pc".equals(deviceType)) {
            params.put("trust_device", String.valueOf(2));
        } else if ("iphone".equals(deviceType)) {
            params.put("trust_device", "3");
        } else if ("watch".equals(deviceType)) {
            params.put("is_watch_bound_account", isWatchBoundAccount);
        } else if ("ear".equals(deviceType)) {
            params.put("is_earphone_bound_account", isWatchBoundAccount);
        } else {
            params.put("trust_device", String.valueOf(trustDevice ? 0 : 1));
        }
        ReportSingleton.getInstance();
        this.reportHelper.reportTraceEvent(true,
                ReportConstants.DEVICE_INFO_PAGE_SHOW, params);
    }

    /**
     * The string comparison against "4" matches only when deviceCode is 4, the same test
     * reportDeleteClick makes with an int. Ear devices (code 3) do not get a bound-account flag
     * here.
     */
    public void reportDeleteShow(String isWatchBoundAccount) {
        if (this.view == null) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        params.put("brand", Build.BRAND);
        params.put("deviceType", getDeviceTypeValue());
        String value = String.valueOf(this.deviceCode);
        params.put("quantum_login", value);
        params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
        if (String.valueOf(4).equals(value)) {
            params.put("is_watch_bound_account", isWatchBoundAccount);
        }
        this.reportHelper.reportTraceEvent(true, ReportConstants.DEVICE_DELETE_SHOW, params);
    }

    public void reportDeleteClick(String isWatchBoundAccount) {
        if (this.view == null) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        params.put("brand", Build.BRAND);
        params.put("deviceType", getDeviceTypeValue());
        params.put("quantum_login", String.valueOf(this.deviceCode));
        params.put("romVersion", DeviceProperties.getInstance().getRomVersion());
        if (4 == this.deviceCode) {
            params.put("is_watch_bound_account", isWatchBoundAccount);
        }
        ReportSingleton.getInstance();
        this.reportHelper.reportTraceEvent(true,
                ReportConstants.DEVICE_DELETE_CLICK, params);
    }

    /**
     * Only the watch code, 4, adds the bound-account flag. The click report below sends just the
     * common parameters and quantum_login.
     */
    public void reportWarrantyCardShow(String isWatchBoundAccount) {
        if (this.view == null) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        params.put("quantum_login", String.valueOf(this.deviceCode));
        if (4 == this.deviceCode) {
            params.put("is_watch_bound_account", isWatchBoundAccount);
        }
        this.reportHelper.reportTraceEvent(true, ReportConstants.DEVICE_WARRANTY_CARD_ITME_SHOW, params);
    }

    public void reportWarrantyCardClick() {
        if (this.view == null) {
            return;
        }
        HashMap<String, String> params = this.view.getCommonParams();
        params.put("quantum_login", String.valueOf(this.deviceCode));
        this.reportHelper.reportTraceEvent(true, ReportConstants.DEVICE_WARRANTY_CARD_ITME_CLICK, params);
    }

    /**
     * Runs the base teardown first, then cancels the latest detail request, then detaches the
     * view. Any callback that still arrives after this finds the view null and returns early.
     */
    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        app.ui.listeners.BasePresenter.cancelFuture(this.requestFuture);
        this.view = null;
    }
}
