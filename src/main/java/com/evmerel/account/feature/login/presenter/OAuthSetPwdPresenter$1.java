/*
 * Network callback for a request that returns account details, and it only writes logs: a failure
 * is logged with its exception, and a response is logged by name while its body and data are never
 * read.
 */
package com.evmerel.account.feature.login.presenter;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;

class OAuthSetPwdPresenter$1 extends CallBack<DataRsp<AccountInfoEx>> {

    /**
     * The presenter argument is not stored, so nothing in this callback reaches presenter state.
     */
    public OAuthSetPwdPresenter$1(OAuthSetPwdPresenter presenter) {
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onFailure(Call call, Exception exception) {
        CommonUtils.logByModeWithThrowable("OAuthSetPwdPresenter", "getVerifyCode onFailure : ", exception);
    }

    @Override // com.evmerel.account.base.net.CallBack
    public void onResponse(okhttp3.Response response, String body, DataRsp<AccountInfoEx> dataRsp) {
        CommonUtils.logByMode("OAuthSetPwdPresenter", "getVerifyCode onResponse");
        try {
            throw null;
        } catch (Exception e) {
            VLog.e("OAuthSetPwdPresenter", "setAndRegister()", e);
        }
    }
}
