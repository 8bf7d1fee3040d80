/*
 * Handles the reply to a request that fetches app store details for a fixed package and then opens
 * the store. The presenter's activity is read at callback time, so a detached presenter makes both
 * paths skip all UI work. On every path with an attached screen, the dialog is shown first.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.bean.AccountJumpToAppStoreBean;
import com.vivo.ic.VLog;

import logging.LogUtils;

import okhttp3.Response;

class AccountUserCenterPresenter$1 extends CallBack<DataRsp<AccountJumpToAppStoreBean>> {
    public final UserCenterImmPresenter presenter;

    public AccountUserCenterPresenter$1(UserCenterImmPresenter userCenterImmPresenter) {
        this.presenter = userCenterImmPresenter;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        LogUtils.logError("AccountUserCenterPresenter", "", e);
        if (this.presenter.activity != null) {
            this.presenter.activity.showDialog();
            this.presenter.activity.setLayoutMode(R.string.account_jump_store_failed, 0);
        }
    }

    @Override
    public void onResponse(Response call, String str, DataRsp<AccountJumpToAppStoreBean> dataRsp) {
        if (this.presenter.activity != null) {
            this.presenter.activity.showDialog();
        }
        // A null response is only logged. Code 0 with data sets a user flag to true and opens the
        // store page with the data's text and id, and code 0 without data shows the failed layout.
        // Other codes leave the dialog as it is, and exceptions are logged.
        if (dataRsp == null) {
            VLog.e("AccountUserCenterPresenter", "jumpToAppStore response is null");
        } else if (this.presenter.activity != null) {
            try {
                LogUtils.logByMode("AccountUserCenterPresenter", "dataRsp=" + dataRsp);
                if (dataRsp.getCode() == 0) {
                    AccountJumpToAppStoreBean data = dataRsp.mData;
                    if (data != null) {
                        AccountPreferencesHelper.putUserBoolean("myVivoHashInstalled", true);
                        FunctionUtils.jumpToAppStore2(this.presenter.activity, data.toString(), "", data.getId(), "com.vivo.usercenter", true);
                        return;
                    }
                    this.presenter.activity.setLayoutMode(R.string.account_jump_store_failed, 0);
                }
            } catch (Exception e) {
                VLog.e("AccountUserCenterPresenter", "", e);
            }
        }
    }
}
