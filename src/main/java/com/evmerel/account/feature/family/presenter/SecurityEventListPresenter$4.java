/*
 * Callback for the event validate request, which loadAllData adds to its batch only when
 * pendingEventId is set. It only logs the outcome and passes the call on to the base
 * RequestConfigCallback.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.RequestConfig;

import app.switchui.CommonUtils;

class SecurityEventListPresenter$4 extends RequestConfig.RequestConfigCallback<DataRsp<String>> {
    public SecurityEventListPresenter$4(SecurityEventListPresenter presenter) {
        super();
    }

    @Override
    public void onFailure(final okhttp3.Call call, final Exception e) {
        CommonUtils.logByMode("SecurityEventListPresenter", "requestEventValidate fail");
        super.onFailure(call, e);
    }

    @Override
    public void onResponse(final okhttp3.Response response, final String s, final DataRsp<String> dataRsp) {
        CommonUtils.logByMode("SecurityEventListPresenter", "requestEventValidate suc");
        super.onResponse(response, s, dataRsp);
    }
}
