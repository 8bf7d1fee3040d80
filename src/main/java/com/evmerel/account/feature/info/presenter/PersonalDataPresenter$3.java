/*
 * Callback for a request whose reply decodes to a DataRsp of PersonalInfoVO. Its two overrides
 * forward call, exception, response, raw string and decoded data to
 * RequestConfig.RequestConfigCallback without change, leaving all handling to the base class.
 */
package com.evmerel.account.feature.info.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.net.RequestConfig;

import okhttp3.Call;
import okhttp3.Response;

class PersonalDataPresenter$3 extends RequestConfig.RequestConfigCallback<DataRsp<PersonalInfoVO>> {
    public PersonalDataPresenter$3(PersonalDataPresenter presenter) {
    }

    @Override  // com.evmerel.account.base.net.RequestConfig.RequestConfigCallback
    public void onFailure(Call call, Exception e) {
        super.onFailure(call, e);
    }

    @Override  // com.evmerel.account.base.net.RequestConfig.RequestConfigCallback
    public void onResponse(Response response, String pStringResult, DataRsp<PersonalInfoVO> data) {
        super.onResponse(response, pStringResult, data);
    }
}
