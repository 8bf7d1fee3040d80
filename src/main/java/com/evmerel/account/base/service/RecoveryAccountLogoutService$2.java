/*
 * Handles the result of the final logout request and ends the job run on every path without a
 * reschedule. A failure and any response, including a null body or a non-zero code, both clear the
 * saved pair, so a later job run has nothing left to send.
 */
package com.evmerel.account.base.service;

import app.switchui.CommonUtils;

import android.app.job.JobParameters;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class RecoveryAccountLogoutService$2 extends CallBack<DataRsp<AccountInfoEx>> {
    public final RecoveryAccountLogoutService service;
    public final JobParameters parameters;

    public RecoveryAccountLogoutService$2(RecoveryAccountLogoutService service, JobParameters parameters) {
        this.service = service;
        this.parameters = parameters;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        //不再重试
        VLog.i("RecoveryAccountLogoutService", "logoutAccount onFailure jobFinished");
        RecoveryAccountLogoutService.clearRecoveryCache();
        this.service.jobFinished(this.parameters, false);
    }

    @Override
    public void onResponse(Response response, String origin, DataRsp<AccountInfoEx> data) {
        VLog.i("RecoveryAccountLogoutService", "logoutAccount onResponse");
        // Errors are only logged; the cleanup below still runs, so an error response is treated
        // like a finished attempt.
        if (data == null || data.getCode() != 0) {
            CommonUtils.logByMode("RecoveryAccountLogoutService", "logoutAccount onResponse error");
        }
        VLog.i("RecoveryAccountLogoutService", "logoutAccount jobFinished");
        RecoveryAccountLogoutService.clearRecoveryCache();
        this.service.jobFinished(this.parameters, false);
    }
}
