/*
 * Handles the pre-check response of a background logout. An empty body or a JSON error reports
 * -99999, a network failure reports -88888, and a non-zero code is reported unchanged. Code 0
 * passes the returned random code, the account tag and the progress callback to
 * LogoutBackgroundTask.requestLogout. Unlike the device-removed pre-check, no flags are checked
 * here.
 */
package com.evmerel.account.feature.logout.task;

import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class PrecheckCallback extends CallBack<String> {
    private final LogoutBackgroundTask task;
    private final IAccountLogoutInterface.ProgressCallback callback;
    private final String accountTag;

    PrecheckCallback(LogoutBackgroundTask task, IAccountLogoutInterface.ProgressCallback callback, String accountTag) {
        this.task = task;
        this.callback = callback;
        this.accountTag = accountTag;
    }

    @Override
    public void onResponse(Response response, String url, String responseString) {
        VLog.i("LogoutBackgroundTask", "doLogoutPrecheck onResponse");
        if (TextUtils.isEmpty(responseString)) {
            task.reportLogoutResult(-99999, callback);
            return;
        }

        try {
            JSONObject rsp = new JSONObject(responseString);
            int code = AccountVerifyDialogFactory.getJsonInt("code", rsp);
            if (code == 0) {
                // 执行登出流程
                JSONObject data = AccountVerifyDialogFactory.getJsonObject("data", rsp);
                // A missing data object or randomNum is handled by the factory helpers or ends in
                // the catch below, which reports -99999.
                String randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", data);
                LogoutBackgroundTask.requestLogout(task, randomNum, accountTag, callback);
            } else {
                task.reportLogoutResult(code, callback);
            }
        } catch (Exception e) {
            VLog.e("LogoutBackgroundTask", "doLogoutPrecheck", e);
            task.reportLogoutResult(-99999, callback);
        }
    }

    @Override
    public void onFailure(Call call, Exception ex) {
        VLog.e("LogoutBackgroundTask", "doLogoutPrecheck onFailure", ex);
        task.reportLogoutResult(-88888, callback);
    }
}
