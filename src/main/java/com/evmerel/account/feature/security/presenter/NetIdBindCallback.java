package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.security.bean.NetIdBindBean;
import com.evmerel.account.feature.security.ui.OauthManagerActivity;
import com.vivo.ic.VLog;

import account.oauth.OauthManagerFragment;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles the response to a net identity bind request. Code 0 marks the type-18 entry bound and
 * reports success. 16105 offers a rebind dialog. Any other code reports failure with the code as
 * reason and shows the message. A null body or a failed guard does nothing.
 */
class NetIdBindCallback extends CallBack<DataRsp<NetIdBindBean>> {
    public final OauthManagerFragmentPresenter presenter;

    public NetIdBindCallback(OauthManagerFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Response call, String rsp, DataRsp<NetIdBindBean> rspData) {
        if (presenter.fragment == null || !presenter.fragment.y0()) {
            return;
        }
        if (rspData != null) {
            String msg;
            int stat = rspData.getCode();
            msg = rspData.getMsg();
            VLog.i("OauthManagerFragmentPresenter", "stat=" + stat + " msg=" + msg);
            if (stat == 0) {
                // 子号绑定主号成功 更新UI层
                presenter.netIdSwitchBean.setBindResult("1");
                presenter.fragment.updateNetIdView(true, true);
                presenter.fragment.showToast(0, msg);
                presenter.reportBindResult("", String.valueOf(18), true);
            } else if (stat == 16105) {
                // Without data, 16105 shows and reports nothing.
                if (rspData.mData != null) {
                    // The server message becomes the dialog body.
                    String data = rspData.getMsg();
                    OauthManagerFragment fragment = presenter.fragment;
                    String randomNum = rspData.mData.getRandomNum();
                    if (fragment.L() != null) {
                        // report the rebind dialog being shown
                        OauthManagerFragmentPresenter fragmentPresenter = fragment.presenter;
                        if (fragmentPresenter.fragment != null && fragmentPresenter.fragment.y0()
                                && fragmentPresenter.fragment.L() != null) {
                            HashMap<String, String> params = ((OauthManagerActivity) fragmentPresenter.fragment.L()).getReportParams();
                            fragmentPresenter.reporter.reportTraceEvent(true, ReportConstants.OAUTH_ID_NET_REBIND_DIALOG_SHOW, params);
                        }
                        // The returned randomNum is stored on the fragment before the dialog
                        // opens.
                        fragment.netIdRandomNum = randomNum;
                        DialogHelper.showDialog(fragment.L(), fragment.L().z3(), "NetIdRebindDialog", "", data,
                                fragment.p0(R.string.oauth_replace), fragment.p0(R.string.cancle), true).P0 = true;
                    }
                }
            } else {
                presenter.reportBindResult(String.valueOf(stat), String.valueOf(18), false);
                presenter.fragment.showToast(0, msg);
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (this.presenter.fragment != null && this.presenter.fragment.y0()) {
            this.presenter.fragment.showNetworkError();
        }
    }
}
