/*
 * Handles each reply to the periodic scan-status query of the QR-code login flow in
 * ScanLoginSetupPresenter. Every non-null reply that finds a view is first reported as a scan-loop
 * trace event. Stat 0 with data stops the scan polling, shows the scanner's avatar and nickname,
 * and starts polling the login result at the same interval. 15015 leaves the polling running,
 * 15016 stops it and hides loading, and any other code stops it and shows the message.
 * scanQueryFuture is cleared on both outcomes to mark that no query is in flight.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import android.text.TextUtils;

import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import view.ScanLoginView;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.login.bean.LoginScanRspBean;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

class ScanLoginPresenter$1 extends CallBack<DataRsp<LoginScanRspBean>> {
    /**
     * Presenter whose view, timer, tasks and futures this callback reads and replaces.
     */
    public final ScanLoginSetupPresenter presenter;

    public ScanLoginPresenter$1(ScanLoginSetupPresenter paramScanLoginSetupPresenter) {
        this.presenter = paramScanLoginSetupPresenter;
    }

    @Override
    public void onFailure(Call paramCall, Exception paramException) {
        VLog.w("ScanLoginSetupPresenter", "queryScanCodeResult failed: ", paramException);
        // A failed query only logs and clears the future; the scan task is not cancelled.
        this.presenter.scanQueryFuture = null;
    }

    @Override
    public void onResponse(Response paramResponse, String paramString, DataRsp<LoginScanRspBean> paramDataRsp) {
        this.presenter.scanQueryFuture = null;
        VLog.i("ScanLoginSetupPresenter", "queryScanCodeResult response");
        if (this.presenter.view != null && paramDataRsp != null) {
            int stat = paramDataRsp.getCode();
            String msg = paramDataRsp.getMsg();
            boolean success = stat == 0;
            String code = String.valueOf(stat);
            AccountView accountView = this.presenter.view;
            if (accountView != null) {
                HashMap<String, String> hashMap = accountView.getCommonParams();
                hashMap.put("issuc", success ? "1" : "2");
                // The reason carries the code only on failure; for example stat 15015 reports
                // issuc 2 and reason "15015", while stat 0 reports "null".
                if (!success && !TextUtils.isEmpty(code)) {
                    hashMap.put("reason", code);
                } else {
                    hashMap.put("reason", "null");
                }
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.SCAN_LOGIN_SCAN_LOOP_RESULT, hashMap);
            }
            // A stat of 0 with no data changes nothing, so the scan polling keeps running.
            if (stat != 0) {
                if (stat != 15015) {
                    if (stat != 15016) {
                        VLog.i("ScanLoginSetupPresenter", "queryScanCodeResult failed this time, stat: " + stat);
                        this.presenter.cancelScanResultTask();
                        this.presenter.view.showResultCode(0, msg);
                    } else {
                        this.presenter.cancelScanResultTask();
                        this.presenter.view.hideLoading();
                    }
                }
            } else if (paramDataRsp.mData != null) {
                this.presenter.cancelScanResultTask();
                ScanLoginView scanLoginView = this.presenter.view;
                LoginScanRspBean loginScanRspBean = paramDataRsp.mData;
                scanLoginView.showPair(loginScanRspBean.mAvatar, loginScanRspBean.mNickName);
                VLog.i("ScanLoginSetupPresenter", "loopQueryLoginResult");
                // Any earlier login-result task is cancelled before the new one is scheduled, so
                // only one such task runs on the shared timer.
                TimerTask loginResultTask = this.presenter.loginResultTask;
                if (loginResultTask != null)
                    loginResultTask.cancel();
                ScanLoginSetupPresenter.LoginResultTimeTask task = this.presenter.new LoginResultTimeTask();
                this.presenter.loginResultTask = task;
                // The task runs at once and then every pendingCount seconds; for example a
                // pendingCount of 3 gives a 3000 ms period. Timer.schedule rejects a non-positive
                // period, so pendingCount must be at least 1.
                this.presenter.timer.schedule(task, 0L, (this.presenter.pendingCount * 1000));
            }
        }
    }
}
