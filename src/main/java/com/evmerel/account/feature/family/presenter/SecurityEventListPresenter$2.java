/*
 * Callback for the auth manage list request in the batch built by loadAllData. It logs the outcome
 * and lets the base RequestConfigCallback handle the call first. It then copies the following and
 * follower flags from the response body into the presenter while its activity is still attached.
 */
package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.RequestConfig;
import com.evmerel.account.feature.family.bean.AuthManageListRspBean;

import app.switchui.CommonUtils;

class SecurityEventListPresenter$2 extends RequestConfig.RequestConfigCallback<DataRsp<AuthManageListRspBean>> {
    public final SecurityEventListPresenter presenter;

    public SecurityEventListPresenter$2(SecurityEventListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final okhttp3.Call call, final Exception e) {
        CommonUtils.logByMode("SecurityEventListPresenter", "requestMyFollow fail");
        super.onFailure(call, e);
    }

    @Override
    public void onResponse(final okhttp3.Response response, final String s, final DataRsp<AuthManageListRspBean> data) {
        CommonUtils.logByMode("SecurityEventListPresenter", "requestMyFollow suc");
        // super runs before the null checks, so the base callback sees every response, including
        // one with a null body.
        super.onResponse(response, s, data);
        if (data == null) {
            return;
        }
        if (presenter.activity == null) {
            return;
        }
        if (data.mData != null) {
            presenter.following = (data.mData).mFollowing;
            presenter.follower = (data.mData).mFollower;
        }
    }
}
