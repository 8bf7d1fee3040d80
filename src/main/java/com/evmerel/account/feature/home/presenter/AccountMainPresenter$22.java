/*
 * Receives the family message counts, stores them on the presenter's data, saves the data through
 * dataStore, and posts a DealMsgRunnable to the main thread with the presenter's current region.
 * jumpToFamilyGroup later reads these counts from the same data to choose which family page to
 * open. Failures and exceptions are only logged.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.FamilyDealMsgRspBean;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;

import logging.LogUtils;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$22 extends CallBack<DataRsp<FamilyDealMsgRspBean>> {
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$22(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "onFailure() ,e=", e);
    }

    @Override
    public void onResponse(Response response, String requestId, DataRsp<FamilyDealMsgRspBean> dataRsp) {
        androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responeBean=", dataRsp, "AccountMainPresenter");
        if (dataRsp != null) {
            if (this.presenter.activity != null) {
                try {
                    if (dataRsp.getCode() == 0) {
                        FamilyDealMsgRspBean dealMsgRspBean = dataRsp.mData;
                        if (dealMsgRspBean != null) {
                            // The counts are stored on the shared data object, so later clicks on
                            // the family item see them even before the view update runs.
                            this.presenter.data.setFamilyDealMsgRspBean(dealMsgRspBean);
                            this.presenter.dataStore.save(this.presenter.data);
                            LogUtils.logByMode("AccountMainPresenter", "updateFamilyGroupItem");
                            // region is read here on the callback thread and handed to the
                            // runnable as a value, so a later change to the presenter's region
                            // does not affect this update.
                            MainHandlerHolder.getMainHandler().post(new DealMsgRunnable(this.presenter, this.presenter.region, dealMsgRspBean));
                        }
                    }
                } catch (Exception e) {
                    VLog.e("AccountMainPresenter", "requestDealMsgCount", e);
                }
            }
        }
    }
}
