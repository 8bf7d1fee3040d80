/*
 * Handles the child account auto-login response for ChildAutoLoginPresenter. On success it logs
 * the returned account in through the routed IAccountLoginInterface and then marks the child login
 * state through ChildAccountOperator. Only when that update reports back does it send the caller
 * the openid, token and name. Network failures and server error codes are reported as an
 * AUTO_LOGIN_RESULT trace event with issuc "2" and end in an error result.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.login.IAccountLoginInterface;
import com.evmerel.account.base.net.CallBack;

import com.alibaba.android.arouter.launcher.ARouter;
import app.report.ReportSingleton;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

class ChildAutoLoginPresenter$2 extends CallBack<DataRsp<AccountInfoEx>> {
    public final ChildAutoLoginPresenter presenter;
    /**
     * Operator that records the child login state once the server has accepted the login.
     */
    public final ChildAccountOperator operator;

    public ChildAutoLoginPresenter$2(ChildAutoLoginPresenter childAutoLoginPresenter, ChildAccountOperator childAccountOperator) {
        this.presenter = childAutoLoginPresenter;
        this.operator = childAccountOperator;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A transport failure is reported with reason "net err" before onError(-1).
        HashMap<String, String> map = ChildAutoLoginPresenter.getReportParams(presenter);
        map.put("issuc", "2");
        map.put("reason", "net err");
        app.report.ReportHelper.reportTraceEvent(true, ReportConstants.AUTO_LOGIN_RESULT, map);
        this.presenter.onError(-1, "net err!!!");
    }

    @Override
    public void onResponse(Response response, String str, DataRsp<AccountInfoEx> dataRsp) {
        // A missing parsed body goes straight to onError(-1), with no trace report.
        if (dataRsp == null) {
            this.presenter.onError(-1, "net err!!!");
            return;
        }
        int code = dataRsp.getCode();
        String msg = dataRsp.getMsg();
        if (code == 0) {
            AccountInfoEx accountInfoEx = dataRsp.mData;
            if (accountInfoEx != null) {
                IAccountLoginInterface loginInterface = ARouter.getInstance().navigation(IAccountLoginInterface.class);
                if (loginInterface == null) {
                    return;
                }
                // The account is logged in first and then the child state is updated. The caller's
                // result is sent only from the update listener.
                loginInterface.loginWithAccount(getClass().getSimpleName(), accountInfoEx);
                String openid = accountInfoEx.getOpenid();
                String vivotoken = accountInfoEx.getVivotoken();
                String name = accountInfoEx.getName();
                Bundle bundle = new Bundle();

                // Runs when the state update finishes. The success flag is only logged; the issuc
                // "1" report and the stat 0 bundle follow for both values. The captured locals
                // hold the values that were read before the update started.
                ChildAccountOperator.OnChildAccountInfoUpdateListener listener = new ChildAccountOperator.OnChildAccountInfoUpdateListener() {
                    @Override
                    public final void onUpdateResult(boolean success) {
                        androidx.fragment.app.BuilderParamLogHelpers.logValue("onUpdateResult:", ChildAutoLoginPresenter$2.this.presenter.logTag, success);
                        HashMap<String, String> reportParams = ChildAutoLoginPresenter.getReportParams(ChildAutoLoginPresenter$2.this.presenter);
                        reportParams.put("issuc", "1");
                        reportParams.put("reason", "");
                        app.report.ReportHelper.reportTraceEvent(true, ReportConstants.AUTO_LOGIN_RESULT, reportParams);
                        bundle.putString("msg", msg);
                        bundle.putInt("stat", 0);
                        bundle.putString("openid", openid);
                        bundle.putString("vivotoken", vivotoken);
                        bundle.putString("vivoid", name);
                        ChildAutoLoginPresenter$2.this.presenter.callBackResult(bundle);
                    }
                };
                // Passes "childOpenid", the openid and "1" to the operator; the caller's result
                // waits for the listener.
                this.operator.updateChildAccountLoginState("childOpenid", openid, "1", listener);
                return;
            }
            // Code 0 without account data maps to onError(-6).
            this.presenter.onError(-6, "auto login err, data is null!!!");
            return;
        }
        // A non-zero server code is reported with the code as the reason. It is then sent as stat
        // -6 with the server's message, or a fallback message when that one is empty.
        HashMap<String, String> map = ChildAutoLoginPresenter.getReportParams(this.presenter);
        map.put("issuc", "2");
        map.put("reason", String.valueOf(code));
        app.report.ReportHelper.reportTraceEvent(true, ReportConstants.AUTO_LOGIN_RESULT, map);
        Bundle bundle = new Bundle();
        bundle.putInt("stat", -6);
        if (!TextUtils.isEmpty(dataRsp.getMsg())) {
            bundle.putString("msg", dataRsp.getMsg());
        } else {
            bundle.putString("msg", "net err!!!!");
        }
        this.presenter.callBackResult(bundle);
    }
}
