/*
 * Network callback for a bind request whose only effect comes from a cellular retry: responses and
 * failures are ignored, and a retry sets the owning presenter's forceCellular flag to true.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import java.util.concurrent.Future;

import okhttp3.Call;

class OneKeyBindPresenter$1 extends CallBack<DataRsp<Object>> {
    /**
     * The presenter that gets its forceCellular flag set on retry; it comes from the constructor
     * and never changes.
     */
    public final OneKeyBindPresenter presenter;

    public OneKeyBindPresenter$1(OneKeyBindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onFailure(Call call, Exception exception) {
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onResponse(okhttp3.Response response, String body, DataRsp<Object> dataRsp) {
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onRetryInCellular(Future<Call> future, Call call, Exception exception) {
        // The base retry handling runs first, and the flag is set only after it returns.
        super.onRetryInCellular(future, call, exception);
        VLog.w("OneKeyBindPresenter", "onRetryInCellular, send p");
        this.presenter.forceCellular = true;
    }
}
