/*
 * Receives the shared-album existence reply that handleFamilyGroupResponse requests while the
 * share photo guide preference is still unset. On code 0 with data, it stores isExist in the
 * presenter's mExistSharePhoto. A non-zero code, null data or a missing page keeps the previous
 * value, and a failure is only logged.
 */
package com.evmerel.account.feature.family.presenter;

import logging.LogUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.family.bean.FamilyMemStatusBean;
import com.vivo.ic.VLog;

import okhttp3.Call;

class FamilyGroupListPresenter$8 extends CallBack<DataRsp<FamilyMemStatusBean>> {
    public final FamilyGroupListPresenter presenter;

    public FamilyGroupListPresenter$8(FamilyGroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        VLog.e("FamilyGroupListPresenter", "requestSharePhotoInfo onFailure: ", exception);
    }

    @Override
    public void onResponse(okhttp3.Response call, String jSonString, DataRsp<FamilyMemStatusBean> responeBean) {
        FamilyGroupListPresenter presenter = this.presenter;
        if (presenter.view == null) {
            LogUtils.logByMode("FamilyGroupListPresenter", "mIView is null");
            return;
        }
        if (responeBean == null) {
            LogUtils.logByMode("FamilyGroupListPresenter", "requestSharePhotoInfo is null");
            return;
        }
        // Exceptions while reading the reply are logged and not rethrown, so the network callback
        // ends normally.
        try {
            if (responeBean.getCode() == 0) {
                FamilyMemStatusBean status = responeBean.mData;
                if (null != status) {
                    presenter.mExistSharePhoto = status.isExist();
                }
            }
            LogUtils.logByMode("FamilyGroupListPresenter", "mExistSharePhoto=" + presenter.mExistSharePhoto);
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("requestSharePhotoInfo onResponse data is null",
                    "FamilyGroupListPresenter", e);
        }
    }
}
