/*
 * Callback for the message-center check request. It ignores both the response and the failure.
 * Only a retry over cellular matters: it forces cellular for later requests and records this API
 * as the fallback when none is set yet.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import java.util.concurrent.Future;
import okhttp3.Call;
import okhttp3.Response;

/**
     * 消息中心校验结果cb
     */
    class MsgCenterCallback extends CallBack<DataRsp<String>> {

        private final LoginOneKeyPresenter presenter;

        public MsgCenterCallback(LoginOneKeyPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * The result has no effect on the login flow, so a failure is dropped without logging.
         */
        @Override
        public void onFailure(Call call, Exception e) {
        }

        @Override
        public void onRetryInCellular(Future<Call> call, Call origCall, Exception e) {
            super.onRetryInCellular(call, origCall, e);
            VLog.w("LoginOneKeyPresenter", "onRetryInCellular, msg center");
            presenter.forceInCellular = true;
            presenter.setFallbackApiIfEmpty("msgResultToMsgCenter");
        }

        @Override
        public void onResponse(Response response, String result, DataRsp<String> data) {
        }
    }
