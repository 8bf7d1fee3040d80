/*
 * Receives the response to the request sent by loginByType. It passes the outcome, together with
 * the login type it was built with, to the presenter's onLoginResult.
 */
package com.evmerel.account.feature.login.mvp;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.BaseLib;

import okhttp3.Call;
import okhttp3.Response;

import app.account.view.AccountView;

class LoginByTypeCallback extends CallBack<DataRsp<AccountInfoEx>> {
    public final LoginPresenterBase presenter;
    public final String loginType;

    public LoginByTypeCallback(LoginPresenterBase presenter, String loginType) {
        this.presenter = presenter;
        this.loginType = loginType;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // On network failure, a present view gets its dialog and leaves the loading state.
        // onLoginResult is then called with false and no data, even when there is no view.
        LoginPresenterBase presenter = this.presenter;
        AccountView view = presenter.view;
        if (view != null) {
            view.showDialog();
            presenter.view.dismissLoading();
        }
        presenter.onLoginResult(false, null, loginType);
    }

    @Override
    public void onResponse(Response response, String body, DataRsp<AccountInfoEx> rsp) {
        LoginPresenterBase presenter = this.presenter;
        AccountView view = presenter.view;
        if (view != null) {
            view.showDialog();
        }
        // A null response stops here after the dialog. onLoginResult is not called, so the
        // subclass never hears of this request.
        if (rsp == null) {
            return;
        }
        // A successful reset replaces the server message with a local one.
        if (rsp.getCode() == 0) {
            rsp.setMsg(BaseLib.getContext().getString(R.string.reset_logout_success));
        }
        // Any non-null response counts as delivered, and true is passed for nonzero codes too.
        // onLoginResult must therefore check the code itself.
        presenter.onLoginResult(true, rsp, loginType);
    }
}
