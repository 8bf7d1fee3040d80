/*
 * Handles the reply to the MNO token verify request for its owning method. Each outcome records
 * the elapsed time on the owner and clears its verifyFuture, then reports either a step failure or
 * a success, passing reqCode through so the owner can match it to the step. A response arriving
 * after the owner has stopped running is dropped. A cellular retry swaps in the new future and
 * marks the owner's params for cellular.
 */
package com.evmerel.account.feature.login.onekeyverify.method;

import android.os.Bundle;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.CommonUtils;
import com.vivo.ic.VLog;

import logging.LogUtils;

import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

class OneKeyMethodMnoImpl$3 extends CallBack<DataRsp<AccountInfoEx>> {
    public final OneKeyMnoMethod owner;
    public final long startTime;
    /**
     * Passed unchanged to onVerifyStepFailed and handleVerifySuccess; requestBundle goes only to
     * the success path.
     */
    public final int reqCode;
    public final Bundle requestBundle;

    public OneKeyMethodMnoImpl$3(final OneKeyMnoMethod owner, final long startTime, final int reqCode, final Bundle requestBundle) {
        this.owner = owner;
        this.startTime = startTime;
        this.reqCode = reqCode;
        this.requestBundle = requestBundle;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        final long cost = System.currentTimeMillis() - this.startTime;
        this.owner.verifyCostMs = cost;
        VLog.e("OneKeyMethodMnoImpl", "doMNOTokenVerifyRequest onFailure.", e);
        // A stop reason set on the owner means the call was interrupted, so it is reported in
        // place of "-10203".
        if (CommonUtils.isNotEmpty(this.owner.stopReason)) {
            this.owner.onVerifyStepFailed(this.reqCode, String.valueOf(this.owner.stopReason), "verify interrupted.");
        } else {
            this.owner.onVerifyStepFailed(this.reqCode, "-10203", "request failed or canceled");
        }
        this.owner.verifyFuture = null;
    }

    @Override
    public void onRetryInCellular(final Future<Call> future, final Call call, final Exception e) {
        super.onRetryInCellular(future, call, e);
        VLog.i("OneKeyMethodMnoImpl", "onRetryInCellular");
        // The owner keeps the retry's future so it can cancel the retried call.
        this.owner.verifyFuture = future;
        this.owner.retryInCellular("mnoTokenVerifyRequest");
    }

    @Override
    public void onResponse(final Response response, final String s, final DataRsp<AccountInfoEx> dataRsp) {
        final int reqCode = this.reqCode;
        final long cost = System.currentTimeMillis() - this.startTime;
        this.owner.verifyCostMs = cost;
        VLog.i("OneKeyMethodMnoImpl", "doMNOTokenVerifyRequest response. cost: " + this.owner.verifyCostMs);
        this.owner.verifyFuture = null;
        // Returns before the try, so a late response leaves verifyState unchanged.
        if (!this.owner.isInRunning()) {
            LogUtils.logByMode("OneKeyMethodMnoImpl", "doMNOTokenVerifyRequest, onResponse, already mark done. skip");
            return;
        }
        try {
            // A null dataRsp throws here and ends up in the catch, reported as "-10201".
            final int ret = dataRsp.getCode();
            final String msg = dataRsp.getMsg();
            this.owner.mnoCode = String.valueOf(ret);
            final AccountInfoEx mData = dataRsp.mData;
            VLog.i("OneKeyMethodMnoImpl", "doMNOTokenVerifyRequest state:" + ret);
            boolean success;
            // Seven codes count as success: 0, 10117, 10120, 15044, 15211, 10152 and 10153; any
            // other code is a failure reported with that code and message.
            if (ret == 0 || ret == 10117 || ret == 10120 || ret == 15044
                    || ret == 15211) {
                success = true;
            } else {
                success = ((ret == 10152 || ret == 10153));
            }

            if (!success) {
                VLog.i("OneKeyMethodMnoImpl", "doMNOTokenVerifyRequest failed, code: " + ret);
                this.owner.onVerifyStepFailed(reqCode, String.valueOf(ret), msg);
            } else {
                OneKeyMnoMethod.handleVerifySuccess(this.owner, String.valueOf(ret), msg, mData, this.reqCode, this.requestBundle);
            }
        } catch (Exception e) {
            VLog.e("OneKeyMethodMnoImpl", "exception found in doMNOTokenVerifyRequest", e);
            this.owner.onVerifyStepFailed(reqCode, "-10201", "mno verify response exception");
        } finally {
            // Marks the request finished whether the reply succeeded, failed or threw.
            this.owner.verifyState = 3;
        }
    }

    @Override
    public long getTimeoutMsForRetriableFirstRequest() {
        // The first attempt of the retriable request is allowed 4000 ms.
        return 4000L;
    }
}
