/*
 * Callback for a request whose reply decodes to a DataRsp of CurrentUserDecorationRspListBean.
 * Both onFailure and onResponse hand their arguments unchanged to
 * RequestConfig.RequestConfigCallback, so the base class alone decides how failures and decoded
 * results are handled.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.RequestConfig;

import okhttp3.Call;
import okhttp3.Response;

class PersonalDataPresenter$2 extends RequestConfig.RequestConfigCallback<DataRsp<CurrentUserDecorationRspListBean>> {
    public PersonalDataPresenter$2(PersonalDataPresenter presenter) {
    }

    @Override  // com.evmerel.account.base.net.RequestConfig.RequestConfigCallback
    public void onFailure(Call call, Exception e) {
        super.onFailure(call, e);
    }

    @Override  // com.evmerel.account.base.net.RequestConfig.RequestConfigCallback
    public void onResponse(Response response, String result, DataRsp<CurrentUserDecorationRspListBean> data) {
        super.onResponse(response, result, data);
    }
}
