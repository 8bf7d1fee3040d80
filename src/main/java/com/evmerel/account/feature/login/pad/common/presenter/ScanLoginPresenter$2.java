/*
 * Handles each reply to the periodic login-result query that the scan-status callback starts. A
 * non-null reply that finds a view is reported as a login-loop event, plus a vcode event carrying
 * the view's nickname on success. Stat 0 with data stops polling and shows the message and the
 * account detail. 15016 stops polling and hides loading, 15021 leaves polling running, and any
 * other code stops polling and shows the message. loginQueryFuture is cleared on both outcomes.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import android.text.TextUtils;

import app.account.view.AccountView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

class ScanLoginPresenter$2 extends CallBack<DataRsp<AccountInfoEx>> {
    public final ScanLoginSetupPresenter presenter;

    public ScanLoginPresenter$2(ScanLoginSetupPresenter paramScanLoginSetupPresenter) {
        this.presenter = paramScanLoginSetupPresenter;
    }

    @Override
    public void onFailure(Call paramCall, Exception paramException) {
        VLog.w("ScanLoginSetupPresenter", "queryLoginResult failed: ", paramException);
        // A failure leaves the login-result task scheduled; only the future is cleared.
        this.presenter.loginQueryFuture = null;
    }

    @Override
    public void onResponse(Response paramResponse, String paramString, DataRsp<AccountInfoEx> paramDataRsp) {
        this.presenter.loginQueryFuture = null;
        VLog.i("ScanLoginSetupPresenter", "queryLoginResult response");
        if (this.presenter.view != null && paramDataRsp != null) {
            int stat = paramDataRsp.getCode();
            String msg = paramDataRsp.getMsg();
            boolean success = stat == 0;
            String code = String.valueOf(stat);
            AccountView accountView = this.presenter.view;
            if (accountView != null) {
                HashMap<String, String> hashMap = accountView.getCommonParams();
                hashMap.put("issuc", success ? "1" : "2");
                if (!success && !TextUtils.isEmpty(code)) {
                    hashMap.put("reason", code);
                } else {
                    hashMap.put("reason", "null");
                }
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.SCAN_LOGIN_LOGIN_LOOP_RESULT, hashMap);
                // The vcode event reuses the same params map, so it also carries issuc 1 and
                // reason "null".
                if (success) {
                    ReportHelper.reportVCodeEvent(ReportVCodeConstants.SETUP_SCAN_CODE_LOGIN_RESULT, this.presenter.view.getNickname(), hashMap);
                }
            }
            // Here 15016 stops polling just as in the scan-status query, while 15021 is the code
            // that keeps it running.
            if (stat != 0) {
                if (stat != 15016) {
                    if (stat != 15021) {
                        VLog.i("ScanLoginSetupPresenter", "queryLoginResult failed this time, stat: " + stat);
                        this.presenter.cancelLoginResultTask();
                        this.presenter.view.showResultCode(0, msg);
                    }
                } else {
                    this.presenter.cancelLoginResultTask();
                    this.presenter.view.hideLoading();
                }
            } else if (paramDataRsp.mData != null) {
                // Polling stops before the result is shown; a stat 0 reply with no data changes
                // nothing and polling continues.
                this.presenter.cancelLoginResultTask();
                this.presenter.view.showResultCode(0, msg);
                this.presenter.view.showAccountDetail(paramDataRsp.mData);
            }
        }
    }
}
