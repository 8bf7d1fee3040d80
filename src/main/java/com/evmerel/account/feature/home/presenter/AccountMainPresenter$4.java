/*
 * Reads the user's common tips from the server and hands the two tip flags to a PresenterTask
 * posted on the main handler, so the UI change happens on the main thread. A null response, a
 * cleared activity, a non-zero code or missing data skips the update. Failures are logged.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.home.bean.UserCommonTipsBean;
import com.vivo.ic.VLog;

import logging.LogUtils;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$4 extends CallBack<DataRsp<UserCommonTipsBean>> {
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$4(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "requestUserCommonTips() ", e);
    }

    @Override
    public void onResponse(Response response, String requestId, DataRsp<UserCommonTipsBean> dataRsp) {
        LogUtils.logByMode("AccountMainPresenter", "requestUserCommonTips response ");
        if (dataRsp == null) {
            return;
        }
        if (this.presenter.activity != null) {
            try {
                if (dataRsp.getCode() == 0 && dataRsp.mData != null) {
                    UserCommonTipsBean userCommonTipsBean = dataRsp.mData;
                    // Both flags are read here on the callback thread and passed to the task as
                    // values, so the task never touches the bean.
                    MainHandlerHolder.getMainHandler().post(new PresenterTask(this.presenter, userCommonTipsBean.getShowChangeBindPhoneTips(), userCommonTipsBean.getShowWechatBindTips()));
                }
            } catch (Exception e) {
                VLog.e("AccountMainPresenter", "requestUserCommonTips()", e);
            }
        }
    }
}
