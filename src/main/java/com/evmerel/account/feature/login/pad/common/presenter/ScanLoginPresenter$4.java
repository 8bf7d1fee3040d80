/*
 * Handles the reply to the QR-code info request that starts the scan flow. On success with data it
 * stores the server's polling interval and scan code on the presenter and shows the code through
 * showTipMessage. It then schedules a ScanResultTimeTask to run at once and repeat, replacing any
 * earlier one. The view's account name chooses the display: "padLogin" gets showDialog, while
 * "phoneLogin" gets the empty state for a nonzero code or missing data. A network failure offers a
 * retry that sends requestQRCodeInfo2 again.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import view.ScanLoginView;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.login.bean.LoginScanRspBean;
import com.vivo.ic.VLog;

import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

class ScanLoginPresenter$4 extends CallBack<DataRsp<LoginScanRspBean>> {
    public final ScanLoginSetupPresenter presenter;

    public ScanLoginPresenter$4(ScanLoginSetupPresenter paramScanLoginSetupPresenter) {
        this.presenter = paramScanLoginSetupPresenter;
    }

    @Override
    public void onFailure(Call paramCall, Exception paramException) {
        VLog.e("ScanLoginSetupPresenter", "onFailure() ,e=", paramException);
        ScanLoginView scanLoginView = this.presenter.view;
        if (scanLoginView != null) {
            // On failure, any account name other than "padLogin" gets the empty state, which is
            // broader than the "phoneLogin" check on the response path.
            if ("padLogin".equals(scanLoginView.getAccountName())) {
                this.presenter.view.showDialog();
            } else {
                this.presenter.view.onShowEmpty();
            }
            // onNetworkCheck receives false plus a retry listener; the retry re-sends the whole
            // QR-code request rather than a single poll.
            this.presenter.view.onNetworkCheck(false, new NetUtil.OnRetryListener() {
                @Override
                public final void onRetry() {
                    ScanLoginPresenter$4.this.presenter.requestQRCodeInfo2();
                }
            });
        }
    }

    @Override
    public void onResponse(Response paramResponse, String paramString, DataRsp<LoginScanRspBean> paramDataRsp) {
        TextMapLogHelpers.logValue("onResponse() ,responeBean=", paramDataRsp, "ScanLoginSetupPresenter");
        ScanLoginView scanLoginView = this.presenter.view;
        if (scanLoginView != null && paramDataRsp != null) {
            // For every non-null reply with a view, whatever its code, padLogin gets showDialog
            // and then showLoading runs.
            if ("padLogin".equals(scanLoginView.getAccountName()))
                this.presenter.view.showDialog();
            this.presenter.view.showLoading();
            if (paramDataRsp.getCode() == 0) {
                LoginScanRspBean loginScanRspBean = paramDataRsp.mData;
                if (loginScanRspBean != null) {
                    // pendingCount is updated before scheduling and is read again by the
                    // scan-status callback, so login-result polling uses the same interval.
                    this.presenter.pendingCount = loginScanRspBean.mPollingTime;
                    String scanCodeNum = this.presenter.scanCodeNum = loginScanRspBean.mScanCodeNum;
                    this.presenter.view.showTipMessage(scanCodeNum);
                    VLog.i("ScanLoginSetupPresenter", "loopQueryScanResult");
                    // Cancelling the previous task first keeps a repeated request from leaving two
                    // scan pollers on the shared timer. With mPollingTime 2, the new task runs at
                    // once and then every 2000 ms.
                    TimerTask scanResultTask = this.presenter.scanResultTask;
                    if (scanResultTask != null)
                        scanResultTask.cancel();
                    ScanLoginSetupPresenter.ScanResultTimeTask task = this.presenter.new ScanResultTimeTask();
                    this.presenter.scanResultTask = task;
                    this.presenter.timer.schedule(task, 0L, (this.presenter.pendingCount * 1000));
                } else if ("phoneLogin".equals(this.presenter.view.getAccountName())) {
                    this.presenter.view.onShowEmpty();
                }
            } else if ("phoneLogin".equals(this.presenter.view.getAccountName())) {
                this.presenter.view.onShowEmpty();
            }
        }
    }
}
