/*
 * Runs the demo-device logout in two network steps, guarded by the static sRunning flag. precheck
 * checks the login state and demo status, claims the flag and posts a pre-check request whose
 * PrecheckCallback receives this task. requestLogout posts the logout request itself, with a
 * LogoutCallback holding the task, progress callback and accountTag. Each result shown here goes
 * through sendLogoutResult, which reports a result event and passes the reason code to the
 * progress callback. reportLogoutResult also clears sRunning, so it is the path that releases the
 * flag.
 */
package com.evmerel.account.feature.logout.task;

import android.text.TextUtils;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.vivo.ic.VLog;
import app.report.ReportHelper;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LogoutBackgroundTask {

    /**
     * Shared by every instance: it is true from the moment precheck claims it until
     * reportLogoutResult clears it, and while it is set a further precheck answers with reason 4.
     */
    public static final AtomicBoolean sRunning = new AtomicBoolean();

    public static void requestLogout(LogoutBackgroundTask task, final String randomNum, final String accountTag,
                                     IAccountLogoutInterface.ProgressCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceOrigin", "1");
        // A fresh random UUID per request with its dashes stripped, so its 36 characters become 32
        // hex digits.
        params.put("secretUUID", UUID.randomUUID().toString().replace("-", ""));
        params.put("randomNum", randomNum);
        // vivotoken and openid are added only when the stored value is non-empty; otherwise the
        // key is left out rather than sent empty.
        if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("vivotoken"))) {
            params.put("vivotoken", BBKAccountManager.getInstance().getUserData("vivotoken"));
        }
        if (!AccountDialogUtils.isAccountValueEmpty("openid")) {
            params.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        }
        // Returns at once; the response reaches LogoutCallback, which carries task, callback and
        // accountTag.
        OkHttpManager.getInstance().submitAsync(
                Method.POST,
                "https://accounts.example/usrlg/v5/s6/logout",
                params,
                new LogoutCallback(
                        task,
                        callback,
                        accountTag
                ),
                false
        );
    }

    /**
     * Reason codes sent from here: 2 when no one is logged in, 3 when the device is not a demo
     * device, 4 when a run is already in progress.
     */
    public void precheck(String accountTag, IAccountLogoutInterface.ProgressCallback resultCallback) {
        ReportHelper.getInstance().reportImmediateNow(ReportConstants.DEMO_DEVICE_LOGOUT_BEGIN, null);
        if (!BBKAccountManager.getInstance().isLogin()) {
            VLog.i("LogoutBackgroundTask", "please login first");
            reportLogoutResult(2, resultCallback);
            return;
        }
        // "1" marks a demo device
        if (!"1".equals(DeviceInfo.deviceDemo)) {
            VLog.i("LogoutBackgroundTask", "only demo device is permitted");
            reportLogoutResult(3, resultCallback);
            return;
        }
        if (sRunning.get()) {
            VLog.i("LogoutBackgroundTask", "task is running");
            // sendLogoutResult, not reportLogoutResult: the flag belongs to the run already in
            // progress, so it must stay set.
            sendLogoutResult(4, resultCallback);
            return;
        }
        // Set before the request is posted, so a second precheck arriving meanwhile sees it and
        // stops with reason 4.
        sRunning.set(true);
        VLog.i("LogoutBackgroundTask", "doLogoutPrecheck");

        HashMap<String, String> params = new HashMap<>();
        params.put("checkFlag", DeviceInfo.deviceDemo);
        OkHttpManager.getInstance().submitAsync(
                Method.POST,
                "https://accounts.example/usrlg/v5/pre/check/logout",
                params,
                new PrecheckCallback(this, resultCallback, accountTag),
                false
        );
    }

    public static void reportLogoutResult(int reason, IAccountLogoutInterface.ProgressCallback resultCallback) {
        sRunning.set(false);
        sendLogoutResult(reason, resultCallback);
    }

    private static void sendLogoutResult(int reason, IAccountLogoutInterface.ProgressCallback resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Only reason 1 counts as success: reason 1 gives issuc "1", while reasons 2, 3, 4 or any
        // other give "2".
        params.put("demo_logout_issuc", 1 == reason ? "1" : "2");
        params.put("demo_logout_reason", String.valueOf(reason));

        ReportHelper.getInstance().reportImmediateNow(ReportConstants.DEMO_DEVICE_LOGOUT_RESULT, params);
        // A null callback is allowed; the result event is still reported.
        if (resultCallback != null) {
            resultCallback.onProgress(reason);
        }
    }
}
