/*
 * Callback for the event list query in the loadAllData batch. It only logs success or failure and
 * hands the call to the base RequestConfigCallback. The events themselves are read later, in the
 * parse step that loadAllData supplies to the batch.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.RequestConfig;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;

import app.switchui.CommonUtils;

class SecurityEventListPresenter$3 extends RequestConfig.RequestConfigCallback<DataRsp<SecurityEventListRspBean>> {
    public SecurityEventListPresenter$3(SecurityEventListPresenter presenter) {
        super();
    }

    @Override
    public void onFailure(final okhttp3.Call call, final Exception e) {
        CommonUtils.logByMode("SecurityEventListPresenter", "requestEventList fail");
        super.onFailure(call, e);
    }

    @Override
    public void onResponse(final okhttp3.Response response, final String s, final DataRsp<SecurityEventListRspBean> dataRsp) {
        CommonUtils.logByMode("SecurityEventListPresenter", "requestEventList suc");
        super.onResponse(response, s, dataRsp);
    }
}
