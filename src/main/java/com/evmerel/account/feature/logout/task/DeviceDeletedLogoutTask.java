/*
 * Logs a device out automatically once the server confirms the device was removed from the
 * account. precheckLogout posts a pre-check and continues only for one flag combination, then
 * requestDeviceDeletedLogout posts the logout with the returned random code. A zero server code
 * leads to the E2EE exit notice, and DeviceLogoutE2eeListener then restores the device name and
 * deletes the local account. Its LogoutToastListener reads the static toast fields here. Failures
 * at any step are only logged.
 */
package com.evmerel.account.feature.logout.task;

import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import account.AccountDeletionManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 自动登出的任务
 */
public final class DeviceDeletedLogoutTask {
    /**
     * Read by LogoutToastListener: a toast is shown after deletion only when this is true and
     * toastText is non-empty.
     */
    public static boolean showToast = false;
    public static String toastText = "";
    /** Device id and wipe flag of the last clearLocalLogin call. */
    public static String deviceId = "";
    public static boolean canWipeData = false;

    /**
     * Handles the logout response: only code 0 goes on to the E2EE notice; a null response, a
     * non-zero code and a network failure are only logged.
     */
    private static final class DeviceLogoutCallback extends CallBack<DataRsp<AccountInfoEx>> {

        private final DeviceDeletedLogoutTask task;

        private DeviceLogoutCallback(final DeviceDeletedLogoutTask weakTask) {
            this.task = weakTask;
        }

        @Override
        public void onFailure(Call call, Exception ex) {
            VLog.i("DeviceDeletedLogoutTask", "logout onFailure");
        }

        @Override
        public void onResponse(Response response, String url, DataRsp<AccountInfoEx> rsp) {
            CommonUtils.logByMode("DeviceDeletedLogoutTask", "logout onResponse");
            if (rsp != null && rsp.getCode() == 0) {
                task.notifyUploadE2EE();
            } else {
                VLog.i("DeviceDeletedLogoutTask", "logout onResponse error");
            }
        }
    }

    /**
     * 使用报备的方式，告知E2EE内容
     */
    private void notifyUploadE2EE() {
        // The listener deletes the local account whatever the E2EE result is, including a timeout.
        E2eeWrapper.notifyAccountExitWithCallback(BaseLib.getContext(), new DeviceLogoutE2eeListener(this));
    }

    /**
     * Deletes the account on this device only, as after the E2EE exit notice: restores the device
     * name, deletes the local account, and LogoutToastListener closes every page.
     */
    public void deleteLocalAccount() {
        CommonUtils.logByMode("DeviceDeletedLogoutTask", "-------deleteLocalAccount------");
        UploadDeviceNameTask.restoreChangeDeviceName(BaseLib.getContext());
        AccountDeletionManager.getInstance().deleteAccount3("", true, new LogoutToastListener());
    }

    /**
     * 预校验，在满足一定条件的情况下，自动登出
     */
    public void precheckLogout() {
        String tag = "DeviceDeletedLogoutTask";
        VLog.i(tag, "doLogoutPrecheck");
        final HashMap<String, String> map = new HashMap<>();
        // Sends DeviceInfo.deviceDemo as checkFlag with logoutType "1".
        map.put("checkFlag", DeviceInfo.deviceDemo);
        map.put("logoutType", "1");
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://api.example/usrlg/v5/pre/check/logout", map, new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception ex) {
                        VLog.e(tag, "doLogoutPrecheck onFailure", ex);
                    }

                    @Override
                    public void onResponse(Response response, String url, String responseString) {
                        VLog.i(tag, "doLogoutPrecheck onResponse");
                        // An empty body ends the flow silently; a parse error is caught and
                        // logged.
                        if (TextUtils.isEmpty(responseString)) {
                            return;
                        }

                        try {
                            JSONObject rsp = new JSONObject(responseString);
                            int code = AccountVerifyDialogFactory.getJsonInt("code", rsp);
                            if (code == 0) {
                                // 执行登出流程
                                JSONObject data = AccountVerifyDialogFactory.getJsonObject("data", rsp);
                                int removeDeviceCheckFlag = AccountVerifyDialogFactory.getJsonInt("removeDeviceCheckFlag", data);
                                int findPhoneSwitch = AccountVerifyDialogFactory.getJsonInt("findPhoneSwitch", data);
                                int accountRole = AccountVerifyDialogFactory.getJsonInt("accountRole", data);
                                // Continues only when removeDeviceCheckFlag is 1, findPhoneSwitch
                                // is 2 and accountRole is not 2. For example 1, 2, 1 goes on; 1,
                                // 2, 2 or 0, 2, 1 stops.
                                if (removeDeviceCheckFlag != 1 || findPhoneSwitch != 2 || accountRole == 2) {
                                    return;
                                }
                                String randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", data);
                                DeviceDeletedLogoutTask.requestDeviceDeletedLogout(DeviceDeletedLogoutTask.this, randomNum);
                            }
                        } catch (Exception e) {
                            VLog.e(tag, "doLogoutPrecheck", e);
                        }
                    }

                },false);
    }

    /**
     * 请求登出操作
     *
     * @param randomNum 登出的随机码
     */
    public static void requestDeviceDeletedLogout(final DeviceDeletedLogoutTask task, final String randomNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceOrigin", "1");

        // A fresh random UUID with its dashes removed (32 hex characters) is sent as secretUUID on
        // each call.
        String secretStr = UUID.randomUUID().toString();
        String uuid = secretStr.replace("-","");
        map.put("secretUUID", uuid);
        map.put("randomNum", randomNum);

        // The token and openid are added only when the account has a value for them, so the
        // request can go out without either.
        if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("vivotoken"))) {
            map.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        }

        if (!AccountDialogUtils.isAccountValueEmpty("openid")) {
            map.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        }

        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://api.example/usrlg/v5/s6/logout", map, new DeviceLogoutCallback(task), false);
    }
}
