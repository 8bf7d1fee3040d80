/*
 * Caches the logout tips from the server as JSON in shared preferences under "LoginOutTips",
 * serialised with Gson. A non-zero code only logs the server message when one is present. A null
 * response or a cleared activity skips everything.
 */
package com.evmerel.account.feature.home.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.LoginOutTipsBean;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import logging.LogUtils;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$9 extends CallBack<DataRsp<LoginOutTipsBean>> {
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$9(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "requestLoginOutTips onFailure: ", e);
    }

    @Override
    public void onResponse(Response response, String originRequestId, DataRsp<LoginOutTipsBean> dataRsp) {
        LogUtils.logByMode("AccountMainPresenter", "requestLoginOutTips ");
        if (dataRsp == null) {
            VLog.e("AccountMainPresenter", "requestLoginOutTips is null");
            return;
        }
        if (this.presenter.activity != null) {
            try {
                // Only a success code with data overwrites the cached JSON; a success code with
                // null data leaves the old value.
                if (dataRsp.getCode() == 0) {
                    if (dataRsp.mData != null) {
                        // The tips are written with putString on the application context, unlike
                        // the putUserString calls in the other callbacks of this presenter.
                        AccountPreferencesHelper.putString(BaseLib.getContext(), "LoginOutTips", new Gson().toJson(dataRsp.mData));
                    }
                } else if (!TextUtils.isEmpty(dataRsp.getMsg())) {
                    // On failure the cached tips stay as they were; only a non-empty message is
                    // logged.
                    LogUtils.logByMode("AccountMainPresenter", "requestLoginOutTips msg is " + dataRsp.getMsg());
                }
            } catch (Exception e) {
                androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("requestLoginOutTips onResponse data is null", "AccountMainPresenter", e);
            }
        }
    }
}
