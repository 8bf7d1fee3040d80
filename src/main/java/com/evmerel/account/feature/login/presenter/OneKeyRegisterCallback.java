/*
 * Callback for the one-key register request. It ignores the result. On a cellular retry it forces
 * cellular mode and names this API as the fallback if none is set yet.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import java.util.concurrent.Future;
import okhttp3.Call;
import okhttp3.Response;

class OneKeyRegisterCallback extends CallBack<DataRsp<Object>> {

    private final LoginOneKeyPresenter presenter;

    public OneKeyRegisterCallback(LoginOneKeyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
    }

    @Override
    public void onRetryInCellular(Future<Call> call, Call origCall, Exception e) {
        super.onRetryInCellular(call, origCall, e);
        VLog.w("LoginOneKeyPresenter", "onRetryInCellular, send p");
        presenter.forceInCellular = true;
        presenter.setFallbackApiIfEmpty("onekeyRegister");
    }

    @Override
    public void onResponse(Response response, String result, DataRsp<Object> data) {
        // ignore
    }
}
