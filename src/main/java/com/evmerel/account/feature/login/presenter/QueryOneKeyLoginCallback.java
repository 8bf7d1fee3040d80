/*
 * Handles each poll of the one-key login result while LoginOneKeyPresenter waits on an upstream
 * SMS. Every completion, success or failure, folds its duration into the presenter's running
 * average and clears the polling future. A failure sets the last polling state to -1. A response
 * stores the status code and end time, then passes the data on, unless MNO verification has
 * already taken over.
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

class QueryOneKeyLoginCallback extends CallBack<DataRsp<AccountInfoEx>> {

    private final LoginOneKeyPresenter presenter;
    private final long startTime;
    private final int simIndex;
    private final String uuid;
    private final HashMap params;

    public QueryOneKeyLoginCallback(LoginOneKeyPresenter presenter, long startTime, int index, String uuid, HashMap params) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.simIndex = index;
        this.uuid = uuid;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // The old counter multiplies the average before the prefix increment bumps it in the
        // divisor. For example, an average of 200 over 2 polls plus a new 500 ms poll gives (400 +
        // 500) / 3 = 300.
        presenter.loopQueryAvgCost = (presenter.loopQueryAvgCost * presenter.loopQueryCounter
                + (System.currentTimeMillis() - startTime)) / (++presenter.loopQueryCounter);
        VLog.w("LoginOneKeyPresenter", "queryOneKeyLoginResult failed: ", e);
        presenter.pollingFuture = null;
        // A state of -1 marks a failed poll, which no response code sets here.
        presenter.lastPollingState = -1;
    }

    @Override
    public void onRetryInCellular(Future<Call> call, Call origCall, Exception e) {
        super.onRetryInCellular(call, origCall, e);
        VLog.w("LoginOneKeyPresenter", "loop query login retry in cellular network.");
        presenter.forceInCellular = true;
        presenter.pollingFuture = call;
        presenter.setFallbackApiIfEmpty("upSmsResultPolling");
    }

    @Override
    public void onResponse(Response response, String result, DataRsp<AccountInfoEx> data) {
        presenter.loopQueryAvgCost = (presenter.loopQueryAvgCost * presenter.loopQueryCounter
                + (System.currentTimeMillis() - startTime)) / (++presenter.loopQueryCounter);
        VLog.i("LoginOneKeyPresenter", "queryOneKeyLoginResult response");
        presenter.pollingFuture = null;
        // Timing is already folded in, so a skipped poll still counts toward the average.
        if (LoginOneKeyPresenter.isMnoVerifyRunning(presenter)) {
            VLog.i("LoginOneKeyPresenter", "queryOneKeyLoginResult, check in mno verify stage, skip respnose process.");
            return;
        }
        try {
            int status = data.getCode();
            presenter.lastPollingState = status;
            presenter.lastQueryEndTime = System.currentTimeMillis();
            // 算Reason的，为10119就不算了
            if (status != 10119) {
                // Any status other than 10119 sets stage flag 4096 and becomes the upstream-SMS
                // reason.
                presenter.addLoginStageFlag(4096);
                presenter.upSmsReason = String.valueOf(status);
            }
            presenter.handleOneKeyQueryResult(data, presenter.simId = simIndex, presenter.uuid = uuid, params);
        } catch (Exception e) {
            VLog.e("LoginOneKeyPresenter", "", e);
        }
    }
}
