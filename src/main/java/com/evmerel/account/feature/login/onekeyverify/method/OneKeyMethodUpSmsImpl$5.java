/*
 * Callback for a request whose reply is ignored: failures and responses do nothing, and only a
 * cellular retry has an effect, marking the owner for cellular with the label
 * "msgResultToMsgCenter".
 */
package com.evmerel.account.feature.login.onekeyverify.method;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

class OneKeyMethodUpSmsImpl$5 extends CallBack<DataRsp<String>> {
    public final UpSmsVerifyMethod owner;

    public OneKeyMethodUpSmsImpl$5(final UpSmsVerifyMethod owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, final Exception e) {
    }

    @Override
    public void onResponse(final Response response, final String s, final DataRsp<String> dataRsp) {
    }

    /**
     * The retry's future is not stored on the owner, so it cannot cancel it.
     */
    @Override
    public void onRetryInCellular(final Future<Call> future, final Call call, final Exception e) {
        super.onRetryInCellular(future, call, e);
        VLog.w("OneKeyMethodUpSmsImpl", "onRetryInCellular, msg center");
        this.owner.retryInCellular("msgResultToMsgCenter");
    }
}
