/*
 * Handles the result of the MNO token verify request for LoginOneKeyPresenter. Every outcome first
 * cancels the presenter's pending MNO timeout runnable on the main handler, so the timeout and the
 * network result never both act. On failure the step fails with code "-10203". A response is
 * passed on only while a login is running and MNO verification is not yet marked done. Cellular
 * retries swap in the new future.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;
import app.switchui.CommonUtils;

import java.util.HashMap;
import java.util.concurrent.Future;
import okhttp3.Call;
import okhttp3.Response;

class MnoTokenVerifyCallback extends CallBack<DataRsp<AccountInfoEx>> {

    private final LoginOneKeyPresenter presenter;
    private final long startTime;
    private final int simIndex;
    private final String uuid;
    private final HashMap params;

    public MnoTokenVerifyCallback(LoginOneKeyPresenter presenter, long startTime, int index, String uuid, HashMap params) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.simIndex = index;
        this.uuid = uuid;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        presenter.mnoVerifyCost = System.currentTimeMillis() - startTime;
        VLog.e("LoginOneKeyPresenter", "doMNOTokenVerifyRequest onFailure.", e);
        // The timeout runnable is removed before the failure is handled, so it cannot fire a
        // second failure for the same step.
        MainHandlerHolder.getMainHandler().removeCallbacks(presenter.mnoVerifyTimeoutRunnable);
        presenter.onMnoVerifyStepFailed(simIndex, "-10203", uuid);
        // The future is cleared only after onMnoVerifyStepFailed has run, so the failure handler
        // still sees the request as in flight.
        presenter.mnoVerifyFuture = null;
    }

    @Override
    public void onRetryInCellular(Future<Call> call, Call origCall, Exception e) {
        super.onRetryInCellular(call, origCall, e);
        presenter.mnoVerifyFuture = call;
        presenter.forceInCellular = true;
        presenter.setFallbackApiIfEmpty("mnoTokenVerifyRequest");
    }

    @Override
    public void onResponse(Response response, String result, DataRsp<AccountInfoEx> data) {
        presenter.mnoVerifyCost = System.currentTimeMillis() - startTime;
        VLog.i("LoginOneKeyPresenter", "doMNOTokenVerifyRequest response. cost: " + presenter.mnoVerifyCost);
        MainHandlerHolder.getMainHandler().removeCallbacks(presenter.mnoVerifyTimeoutRunnable);
        presenter.mnoVerifyFuture = null;
        // A late response after the login ended, or after a timeout already closed the step, is
        // only logged.
        if (presenter.isDoingLogin() && !presenter.isMnoVerifyDone()) {
            // The assignments run before the call, so the presenter's simId and uuid match this
            // request while the result is handled.
            presenter.handleMnoVerifyResult(data, presenter.simId = simIndex, presenter.uuid = uuid, params);
            return;
        }
        CommonUtils.logByMode("LoginOneKeyPresenter", "doMNOTokenVerifyRequest, onResponse, already mark done. skip");
    }

    @Override
    public long getTimeoutMsForRetriableFirstRequest() {
        return 10000L;
    }
}
