/*
 * Handles the reply to the plain password check that doVerify sends when verifyFrom is 3. Failures
 * and replies both bring the dialog back. A reply with a body is reported through reportPwdCommit
 * and then passed to the view.
 */
package com.evmerel.account.feature.verify.presenter;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;

import okhttp3.Call;
import okhttp3.Response;

class DoubleCheckDialogVerifyPresenter$4 extends CallBack<DataRsp<AccountInfoEx>> {
    public final DoubleCheckDialogVerifyPresenter dialogPresenter;

    public DoubleCheckDialogVerifyPresenter$4(DoubleCheckDialogVerifyPresenter dialogPresenter) {
        this.dialogPresenter = dialogPresenter;
    }

    @Override
    public void onFailure(Call call, Exception error) {
        if (this.dialogPresenter.view != null) {
            this.dialogPresenter.view.showDialog();
            this.dialogPresenter.view.dismissLoading();
        }
    }

    @Override
    public void onResponse(Response response, String responseJson, DataRsp<AccountInfoEx> dataRsp) {
        if (this.dialogPresenter.view == null) {
            return;
        }
        this.dialogPresenter.view.showDialog();
        if (dataRsp != null) {
            int code = dataRsp.getCode();
            String msg = dataRsp.getMsg();
            // The code counts as a success only when it is 0, and that flag decides the issuc and
            // reason fields of the report.
            this.dialogPresenter.reportPwdCommit(String.valueOf(code), code == 0);
            // Every reply with a body goes to handleVerifyError, including code 0, and this
            // callback sets no result intent.
            this.dialogPresenter.view.handleVerifyError(code, msg);
        }
    }
}
