/*
 * Handles the find-phone status answer for AccountExitInfoPresenter. Both outcomes go through its
 * static dismissLoading, so loading stays visible for at least 800 ms before handleFindPhoneStatus
 * picks the logout path. A failure or non-zero code passes null, which leads to identity
 * verification, while code 0 passes the response's bean.
 */
package com.evmerel.account.feature.logout.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.logout.bean.FindPhoneSwitchBean;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class FindPhoneStatusCallback extends CallBack<DataRsp<FindPhoneSwitchBean>> {
    /**
     * The presenter whose view is checked and whose logout path is chosen.
     */
    public final AccountExitInfoPresenter presenter;

    public FindPhoneStatusCallback(AccountExitInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception exc) {
        VLog.i("AccountExitInfoPresenter", "requestFindPhoneStatus() onFailure");
        if (this.presenter.view == null) {
            return;
        }
        // On failure, the runnable continues the logout as if no bean was returned.
        AccountExitInfoPresenter.dismissLoading(this.presenter, new SafeRunnable() {
            @Override
            public final void safeRun() {
                try {
                    // Treated like a missing bean, which sends the user to verification.
                    FindPhoneStatusCallback.this.presenter.handleFindPhoneStatus(null);
                } catch (Exception e) {
                    VLog.e("AccountExitInfoPresenter", "", e);
                }
            }
        });
    }

    @Override
    public void onResponse(Response response, String str, DataRsp<FindPhoneSwitchBean> dataRsp) {
        // A null response or a detached view returns without dismissing loading or choosing a
        // path.
        if (dataRsp == null || this.presenter.view == null) {
            return;
        }
        AccountExitInfoPresenter.dismissLoading(this.presenter, new SafeRunnable() {
            @Override
            public final void safeRun() {
                // Code 0 with a null mData takes the same verification path as an error.
                if (dataRsp.getCode() == 0) {
                    FindPhoneStatusCallback.this.presenter.handleFindPhoneStatus(dataRsp.mData);
                } else {
                    FindPhoneStatusCallback.this.presenter.handleFindPhoneStatus(null);
                }
            }
        });
    }
}
