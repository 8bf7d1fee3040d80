/*
 * Handles the phone-update check. When the server answers with code 10139 and reports the phone as
 * unbound, it asks the main activity to show its message with the random number from the response.
 * Any other code, missing data, a null body or a cleared activity leaves the screen unchanged.
 * Errors are logged.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.home.bean.AccountBindPhoneBean;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$24 extends CallBack<DataRsp<AccountBindPhoneBean>> {
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$24(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "requestPhoneUpdate onFailure: ", e);
    }

    @Override
    public void onResponse(Response response, String originRequestId, DataRsp<AccountBindPhoneBean> dataRsp) {
        if (dataRsp == null) {
            VLog.e("AccountMainPresenter", "requestPhoneUpdate is null");
            return;
        }
        if (this.presenter.activity != null) {
            try {
                // Only code 10139 is acted on; a success code of 0 shows nothing here.
                if (dataRsp.getCode() == 10139) {
                    if (dataRsp.mData != null) {
                        if (dataRsp.mData.isPhoneUnbind()) {
                            VLog.i("AccountMainPresenter", "showPhoneBindDialog by net");
                            AccountMainActivity activity = this.presenter.activity;
                            // The random number from the server is passed through as the message
                            // argument; onItemClick calls the same method with an empty string.
                            activity.showMessage(dataRsp.mData.getRandomNum());
                        }
                    }
                }
            } catch (Exception e) {
                androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("requestPhoneUpdate onResponse data is null", "AccountMainPresenter", e);
            }
        }
    }
}
