/*
 * Handles the unbind-and-rebind response for RebindPhonePresenter's activity. On a network failure
 * it shows the dialog and dismisses loading; on a response it shows the dialog and the server
 * message, and when the code is 0 it returns RESULT_OK with resultCodeType 2 and finishes the
 * activity. A null response body is ignored, and the activity is not touched once it has been
 * cleared.
 */
package com.evmerel.account.feature.login.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;

class RebindPhoneCallback extends CallBack<DataRsp<AccountInfoEx>> {

    public final RebindPhonePresenter presenter;

    public RebindPhoneCallback(RebindPhonePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        if (presenter.activity != null) {
            presenter.activity.showDialog();
            presenter.activity.dismissLoading();
        }
    }

    @Override
    public void onResponse(okhttp3.Response call, String error, DataRsp<AccountInfoEx> originData) {
        if (originData == null) {
            return;
        }
        if (presenter.activity != null) {
            presenter.activity.showDialog();
        }
        // Non-zero codes keep the activity open and only show the message; both branches pass 0 as
        // the first argument to showResultCode.
        if (originData.getCode() == 0) {
            if (presenter.activity != null) {
                presenter.activity.showResultCode(0, originData.getMsg());
                Intent intent = new Intent();
                intent.putExtra("resultCodeType", 2);
                presenter.activity.setResult(Activity.RESULT_OK, intent);
                presenter.activity.finish();
            }
        } else {
            if (presenter.activity != null) {
                presenter.activity.showResultCode(0, originData.getMsg());
            }
        }
    }
}
