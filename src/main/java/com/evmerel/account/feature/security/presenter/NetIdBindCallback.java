/*
 * Turns the net identity auth result into a server bind request and then handles that request's
 * response, so one class plays both roles. On a success code onAuthResult posts the bind with a
 * fresh NetIdBindCallback for the same presenter, and the response then arrives in onResponse or
 * onFailure of that new instance. Each method reads the shared presenter: its fragment for UI, its
 * report helpers, and netIdSwitchBean, which the success path marks as bound.
 */
package com.evmerel.account.feature.security.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.security.bean.NetIdBindBean;
import com.evmerel.account.feature.security.ui.OauthManagerActivity;
import com.vivo.ic.VLog;

import account.oauth.OauthManagerFragment;
import app.switchui.CommonUtils;
import auth.wrapper.AuthCallback;
import cn.wh.auth.bean.AuthData;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles the net identity auth result: only "C0000000" leads to the bind request, every other
 * code reports a failed bind with type "18".
 * Handles the response to that bind request. Code 0 marks the type-18 entry bound and
 * reports success. 16105 offers a rebind dialog. Any other code reports failure with the code as
 * reason and shows the message. A null body or a failed guard does nothing.
 */
public class NetIdBindCallback extends CallBack<DataRsp<NetIdBindBean>> implements AuthCallback {
    /**
     * Shared presenter. Every callback dereferences it without a null check, so it must be
     * non-null when the instance is built.
     */
    public final OauthManagerFragmentPresenter presenter;

    public NetIdBindCallback(OauthManagerFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAuthResult(String bizSeq, String resultCode, AuthData authData) {
        OauthManagerFragmentPresenter oauthManagerFragmentPresenter;
        boolean equals = "C0000000".equals(resultCode);
        OauthManagerFragmentPresenter presenter = this.presenter;
        if (equals) {
            oauthManagerFragmentPresenter = presenter;
            // authData is only touched on this branch, so the other result codes work even when it
            // is null.
            String idCardAuthData = authData.getIdCardAuthData();
            CommonUtils.logByMode("OauthManagerFragmentPresenter", "doNetIdBind() enter");
            OauthManagerFragment fragment = oauthManagerFragmentPresenter.fragment;
            // If the fragment is gone or detached here, the auth success is dropped: no request is
            // sent and nothing is reported.
            if (fragment != null && fragment.getActivity() != null && fragment.isAdded()) {
                // The request body holds bizSeq under the key "bizSqe", the id card auth data, and
                // mode "0".
                HashMap map = MapUtils.newHashMap("bizSqe", bizSeq, "idCardAuthData", idCardAuthData);
                map.put("mode", String.valueOf(0));
                // A new instance is passed as the HTTP callback, so the server reply is handled by
                // onResponse below and not by onAuthResult.
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/networkIdentityAuth", map, new NetIdBindCallback(oauthManagerFragmentPresenter), false);
            }
        } else if ("C0412003".equals(resultCode) || "C0412007".equals(resultCode)) {
            oauthManagerFragmentPresenter = presenter;
            OauthManagerFragment fragment = oauthManagerFragmentPresenter.fragment;
            if (fragment != null && fragment.isAdded()) {
                oauthManagerFragmentPresenter.fragment.setLayoutMode(R.string.oauth_net_id_cancel_bind, 0);
            }
            oauthManagerFragmentPresenter.reportBindResult(resultCode, String.valueOf(18), false);
        } else if ("C0412004".equals(resultCode)) {
            oauthManagerFragmentPresenter = presenter;
            OauthManagerFragment fragment = oauthManagerFragmentPresenter.fragment;
            if (fragment != null && fragment.isAdded()) {
                oauthManagerFragmentPresenter.fragment.setLayoutMode(R.string.oauth_net_id_not_login, 0);
            }
            oauthManagerFragmentPresenter.reportBindResult(resultCode, String.valueOf(18), false);
        } else {
            oauthManagerFragmentPresenter = presenter;
            oauthManagerFragmentPresenter.reportBindResult(resultCode, String.valueOf(18), false);
        }
    }

    @Override
    public void onResponse(Response call, String rsp, DataRsp<NetIdBindBean> rspData) {
        // The reply can arrive after the fragment was removed, so nothing is touched unless it is
        // still attached.
        if (presenter.fragment == null || !presenter.fragment.isAdded()) {
            return;
        }
        if (rspData != null) {
            String msg;
            int stat = rspData.getCode();
            msg = rspData.getMsg();
            VLog.i("OauthManagerFragmentPresenter", "stat=" + stat + " msg=" + msg);
            // Relies on netIdSwitchBean having been filled by refreshViewByLoginSwitchRspBean. Its
            // bind result "1" is what later view refreshes read as bound.
            if (stat == 0) {
                // 子号绑定主号成功 更新UI层
                presenter.netIdSwitchBean.setBindResult("1");
                presenter.fragment.updateNetIdViewByConfig(true, true);
                presenter.fragment.showResultCode(0, msg);
                presenter.reportBindResult("", String.valueOf(18), true);
            } else if (stat == 16105) {
                // Without mData there is no randomNum for a rebind, so the 16105 reply is ignored.
                if (rspData.mData != null) {
                    String data = rspData.getMsg();
                    OauthManagerFragment fragment = presenter.fragment;
                    String randomNum = rspData.mData.getRandomNum();
                    if (fragment.getActivity() != null) {
                        // report the rebind dialog being shown
                        OauthManagerFragmentPresenter fragmentPresenter = fragment.getPresenter();
                        if (fragmentPresenter.fragment != null && fragmentPresenter.fragment.isAdded()
                                && fragmentPresenter.fragment.getActivity() != null) {
                            HashMap<String, String> params = ((OauthManagerActivity) fragmentPresenter.fragment.getActivity()).getReportParams();
                            fragmentPresenter.reporter.reportTraceEvent(true, ReportConstants.OAUTH_ID_NET_REBIND_DIALOG_SHOW, params);
                        }
                        // The randomNum is stored on the fragment before the dialog opens, so it
                        // is already in place when the user answers.
                        fragment.setRandomNum(randomNum);
                        // The dialog is tagged "NetIdRebindDialog", has an empty title, uses the
                        // server message as its body, and offers replace and cancel buttons.
                        DialogHelper.showAlertDialog(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager(), "NetIdRebindDialog", "", data,
                                fragment.getString(R.string.oauth_replace), fragment.getString(R.string.cancle), true).autoDismiss = true;
                    }
                }
            } else {
                // The numeric code becomes the report reason; for example, stat 500 is reported
                // with reason "500" and type "18".
                presenter.reportBindResult(String.valueOf(stat), String.valueOf(18), false);
                presenter.fragment.showResultCode(0, msg);
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A network failure only hides the loading indicator. No bind result is reported and no
        // message is shown.
        if (this.presenter.fragment != null && this.presenter.fragment.isAdded()) {
            this.presenter.fragment.dismissLoading();
        }
    }
}
