/*
 * Handles the pre-check response of the recovery logout job and picks one of three ends for that
 * job run. An empty body or a non-zero code goes to retryLogout, which may reschedule. A
 * findPhoneSwitch of 1 or a parse error clears the saved pair and finishes without rescheduling.
 * Any other switch value moves on to logoutAccount, whose own callback finishes the job. The
 * service and params are kept so every path can call jobFinished on the same run.
 */
package com.evmerel.account.base.service;

import android.app.job.JobParameters;
import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;

import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class RecoveryAccountLogoutService$1 extends CallBack<String> {
    public final RecoveryAccountLogoutService service;
    public final JobParameters parameters;

    public RecoveryAccountLogoutService$1(RecoveryAccountLogoutService service, JobParameters parameters) {
        this.service = service;
        this.parameters = parameters;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.i("RecoveryAccountLogoutService", "checkFindPhoneSate onFailure");
        RecoveryAccountLogoutService.retryLogout(this.service, this.parameters);
    }

    @Override
    public void onResponse(Response response, String origin, String body) {
        VLog.i("RecoveryAccountLogoutService", "checkFindPhoneSate onResponse");
        if (TextUtils.isEmpty(body)) {
            RecoveryAccountLogoutService.retryLogout(this.service, this.parameters);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            int code = AccountVerifyDialogFactory.getJsonInt("code", jsonObject);
            if (code == 0) {
                JSONObject jsonObjectData = AccountVerifyDialogFactory.getJsonObject("data", jsonObject);
                int findPhoneSwitch = AccountVerifyDialogFactory.getJsonInt("findPhoneSwitch", jsonObjectData);
                String randomNum = AccountVerifyDialogFactory.getJsonString("randomNum", jsonObjectData);
                // Only switch value 1 stops here; for example 0 falls through to the logout call
                // with the returned randomNum.
                if (findPhoneSwitch == 1) {
                    RecoveryAccountLogoutService.clearRecoveryCache();
                    this.service.jobFinished(this.parameters, false);
                    return;
                }
                //调用注销账号接口
                RecoveryAccountLogoutService.logoutAccount(this.service, this.parameters, randomNum);
            } else {
                RecoveryAccountLogoutService.retryLogout(this.service, this.parameters);
            }
        }catch (Exception e) {
            RecoveryAccountLogoutService.clearRecoveryCache();
            this.service.jobFinished(this.parameters, false);
            VLog.e("RecoveryAccountLogoutService", "", e);
        }
    }
}
