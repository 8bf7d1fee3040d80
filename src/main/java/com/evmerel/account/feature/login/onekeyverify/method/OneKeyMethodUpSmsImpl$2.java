/*
 * Handles one reply of the upstream SMS result poll for its owning method. Every completion feeds
 * the owner's average loop cost and clears queryResultFuture; a response also stores its code in
 * lastPollingState and the current time in queryCost. Code 10119 leaves state unchanged and
 * reports nothing, while any other code sets state to 2 and is reported as a success or a failure.
 * A failure is reported only when the owner has a stop code.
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

class OneKeyMethodUpSmsImpl$2 extends CallBack<DataRsp<AccountInfoEx>> {
    public final UpSmsVerifyMethod owner;
    public final long startTime;
    public final Bundle params;

    public OneKeyMethodUpSmsImpl$2(final UpSmsVerifyMethod owner, final long startTime, final Bundle params) {
        this.owner = owner;
        this.startTime = startTime;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, final Exception e) {
        UpSmsVerifyMethod.updateLoopCostAvg(this.owner, this.startTime);
        this.owner.queryResultFuture = null;
        // -1 records that this poll failed without a server code.
        this.owner.lastPollingState = -1L;
        VLog.w("OneKeyMethodUpSmsImpl", "doQueryUpSmsVerifyResultRequest onFailure:", e);
        // Without a stop code a failed poll reports nothing and changes no state.
        if (CommonUtils.isNotEmpty(this.owner.stopCode)) {
            this.owner.handleVerifyFailure(this.owner.stopCode, "upSms looper interrupted");
        }
    }

    @Override
    public long getTimeoutMsForRetriableFirstRequest() {
        // The first attempt of each poll is allowed 3000 ms.
        return 3000L;
    }

    @Override
    public void onRetryInCellular(final Future<Call> future, final Call call, final Exception e) {
        super.onRetryInCellular(future, call, e);
        VLog.w("OneKeyMethodUpSmsImpl", "loop query login retry in cellular network.");
        this.owner.queryResultFuture = future;
        this.owner.retryInCellular("upSmsResultPolling");
    }

    @Override
    public void onResponse(final Response response, final String s, final DataRsp<AccountInfoEx> dataRsp) {
        UpSmsVerifyMethod.updateLoopCostAvg(this.owner, this.startTime);
        this.owner.queryResultFuture = null;
        try {
            final int ret = dataRsp.getCode();
            LogUtils.logByMode("OneKeyMethodUpSmsImpl", "doQueryUpSmsVerifyResultRequest response-code: " + ret);
            this.owner.lastPollingState = ret;
            this.owner.queryCost = System.currentTimeMillis();

            final String msg = dataRsp.getMsg();
            if (ret != 10119) {
                this.owner.state = 2;
            }

            final AccountInfoEx mData = dataRsp.mData;
            boolean success;
            // Success codes are 0, 10117, 15044, 15211, 10120, 10152 and 10153.
            if (ret == 0 || ret == 10117 || ret == 15044 || ret == 15211) {
                success = true;
            } else {
                success = ((ret == 10120 || ret == 10152 || ret == 10153));
            }
            if (success) {
                UpSmsVerifyMethod.handleVerifySuccess(this.owner, ret, msg, mData, this.params);
            } else if (ret != 10119) {
                this.owner.handleVerifyFailure(String.valueOf(ret), msg);
            }
        } catch (Exception e) {
            VLog.e("OneKeyMethodUpSmsImpl", "", e);
        }
    }
}
