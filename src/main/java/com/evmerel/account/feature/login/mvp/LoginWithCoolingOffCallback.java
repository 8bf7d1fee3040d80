/*
 * Receives the response to the request sent by loginWithCoolingOff. It shows the server message on
 * the presenter's view and, on a zero code, tells the view the login is complete.
 */
package com.evmerel.account.feature.login.mvp;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import app.account.view.AccountView;

class LoginWithCoolingOffCallback extends CallBack<DataRsp<AccountInfoEx>> {
    public final LoginPresenterBase presenter;

    public LoginWithCoolingOffCallback(LoginPresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A failure only shows the dialog and the presenter hears nothing, unlike
        // LoginByTypeCallback, which reports false.
        AccountView view = presenter.view;
        if (view != null) {
            view.showDialog();
        }
    }

    @Override
    public void onResponse(Response response, String body, DataRsp<AccountInfoEx> rsp) {
        LoginPresenterBase presenter = this.presenter;
        AccountView view = presenter.view;
        if (view != null) {
            view.showDialog();
        }
        // A null response ends here after the dialog, with no result shown.
        if (rsp == null) {
            return;
        }
        int code = rsp.getCode();
        String msg = rsp.getMsg();
        VLog.i("IBaseLoginPresenter", "login stat = " + code + ", msg = " + msg);
        // Both branches show the server message with result code 0. Only a zero code also calls
        // onLoginComplete, so code 1, for example, just shows the message.
        if (code != 0) {
            AccountView resultView = presenter.view;
            if (resultView != null) {
                resultView.showResultCode(0, msg);
            }
        } else {
            AccountView resultView = presenter.view;
            if (resultView != null) {
                resultView.showResultCode(0, msg);
                presenter.view.onLoginComplete();
            }
        }
    }
}
