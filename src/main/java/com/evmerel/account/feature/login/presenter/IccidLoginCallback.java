/*
 * Receives the result of the ICCID login request and hands it back to LoginOneKeyPresenter. On
 * failure it records the elapsed time, sets stage flag 2 and falls back to upstream-SMS login with
 * reason "2". A cellular retry stores the new future on the presenter. A response also records the
 * time and flag, but is dropped if MNO verification has started.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;
import okhttp3.Call;
import okhttp3.Response;

class IccidLoginCallback extends CallBack<DataRsp<AccountInfoEx>> {

    private final LoginOneKeyPresenter presenter;
    private final long startTime;
    private final String iccid;
    private final int simIndex;
    private final String uuid;
    private final HashMap params;

    public IccidLoginCallback(LoginOneKeyPresenter presenter, long startTime, String iccid, int index, String uuid, HashMap params) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.iccid = iccid;
        this.simIndex = index;
        this.uuid = uuid;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("LoginOneKeyPresenter", "doIccidLoginRequest failed: ", e);
        // Elapsed time is measured from the start time the caller passed in, so it covers the
        // whole request, including any cellular retry.
        presenter.iccidCostTime = System.currentTimeMillis() - startTime;
        // Clearing the future tells the presenter that no ICCID request is still in flight.
        presenter.iccidFuture = null;
        presenter.addLoginStageFlag(2);
        presenter.fallbackUpSmsLogin(simIndex, iccid, uuid, "2");
    }

    @Override
    public void onRetryInCellular(Future<Call> call, Call origCall, Exception e) {
        super.onRetryInCellular(call, origCall, e);
        VLog.w("LoginOneKeyPresenter", "onRetryInCellular, iccid login retry in cellular network.");
        presenter.forceInCellular = true;
        // The retry runs on a new future, so the presenter keeps that one in place of the old one.
        presenter.iccidFuture = call;
        presenter.setFallbackApiIfEmpty("iccidLogin");
    }

    @Override
    public void onResponse(Response response, String result, DataRsp<AccountInfoEx> data) {
        presenter.iccidCostTime = System.currentTimeMillis() - startTime;
        presenter.iccidFuture = null;
        presenter.addLoginStageFlag(2);
        presenter.isIccidRequestResponse = true;
        // The cost, the flag and the response marker are already recorded, so a skipped response
        // still counts as answered.
        if (LoginOneKeyPresenter.isMnoVerifyRunning(presenter)) {
            VLog.i("LoginOneKeyPresenter", "doIccidLoginRequest, check in mno verify stage, skip respnose process.");
            return;
        }
        VLog.i("LoginOneKeyPresenter", "doIccidLoginRequest response");
        // Each assignment inside the argument list runs before the call, so the presenter's iccid,
        // simId and uuid fields already hold this request's values when handleIccidLoginResult
        // reads them.
        presenter.handleIccidLoginResult(data, presenter.iccid = iccid, presenter.simId = simIndex, presenter.uuid = uuid, params);
    }

    @Override
    public long getTimeoutMsForRetriableFirstRequest() {
        return 10000L;
    }
}
