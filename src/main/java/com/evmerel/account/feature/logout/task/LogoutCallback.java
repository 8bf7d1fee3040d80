/*
 * Handles the server's background logout response and reports a code through the task. A network
 * failure gives -88888, a null response -99999, and a non-zero server code is reported unchanged.
 * Code 0 sends the E2EE exit notice, and LogoutBackgroundUploadListener then deletes the account
 * and reports 1 or -99999.
 */
package com.evmerel.account.feature.logout.task;

import app.switchui.CommonUtils;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class LogoutCallback extends CallBack<DataRsp<AccountInfoEx>> {
    private final LogoutBackgroundTask task;
    private final IAccountLogoutInterface.ProgressCallback callback;
    private final String accountTag;

    LogoutCallback(LogoutBackgroundTask task, IAccountLogoutInterface.ProgressCallback callback, String accountTag) {
        this.task = task;
        this.callback = callback;
        this.accountTag = accountTag;
    }

    @Override
    public void onFailure(Call call, Exception ex) {
        VLog.i("LogoutBackgroundTask", "logout onFailure");
        task.reportLogoutResult(-88888, callback);
    }

    @Override
    public void onResponse(Response response, String url, DataRsp<AccountInfoEx> rsp) {
        CommonUtils.logByMode("LogoutBackgroundTask", "logout onResponse");
        if (rsp == null) {
            task.reportLogoutResult(-99999, callback);
            VLog.i("LogoutBackgroundTask", "logout onResponse error");
        } else if (rsp.getCode() != 0) {
            task.reportLogoutResult(rsp.getCode(), callback);
        } else {
            E2eeWrapper.notifyAccountExitWithCallback(BaseLib.getContext(), new LogoutBackgroundUploadListener(task, callback, accountTag));
        }
    }
}
