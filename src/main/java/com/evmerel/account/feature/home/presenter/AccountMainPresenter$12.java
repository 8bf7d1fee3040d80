/*
 * Caches the security-centre info from the server on the presenter when the response code is 0 and
 * the screen is still attached. onItemClick later passes the cached object to the security-centre
 * page. Failures are logged and leave any earlier value in place.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.SecurityCenterInfoRspBean;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import logging.LogUtils;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$12 extends CallBack<DataRsp<SecurityCenterInfoRspBean>> {
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$12(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "onFailure() ,e=", e);
        if (this.presenter.activity != null) {
        }
    }

    @Override
    public void onResponse(Response response, String originRequestId, DataRsp<SecurityCenterInfoRspBean> dataRsp) {
        LogUtils.logByMode("AccountMainPresenter", "requestSecurityInfo onResponse()");
        if (this.presenter.activity != null && dataRsp != null) {
            if (dataRsp.getCode() == 0) {
                // This replaces the earlier value even when mData is null, so the security page
                // may then receive a null infoData extra.
                this.presenter.securityCenterInfo = dataRsp.mData;
            }
        }
    }
}
