/*
 * Handles the answer of the bio verification request for BioVerifyDialogPresenter. It reports the
 * result, then fills the presenter's scene with a message, extra data or error text. The code and
 * message go on through the dialog presenter's presenter field. A failed call or an empty answer
 * ends with fixed negative codes instead.
 */
package com.evmerel.account.feature.verify.presenter;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class BioVerifyCallBack extends CallBack<DataRsp<AccountInfoEx>> {
    public final BioVerifyDialogPresenter dialogPresenter;

    public BioVerifyCallBack(BioVerifyDialogPresenter dialogPresenter) {
        this.dialogPresenter = dialogPresenter;
    }

    @Override
    public void onFailure(Call call, Exception error) {
        VLog.i("BioVerifyDialogPresenter", "------------------onFailure-------------=");
        if (this.dialogPresenter.view != null) {
            this.dialogPresenter.view.showDialog();
            this.dialogPresenter.view.dismissLoading();
        }
        // A failed call clears pendingRequest and reports -88888 as unsuccessful. Unlike
        // onResponse, it sends no verify state or response callback.
        this.dialogPresenter.pendingRequest = null;
        this.dialogPresenter.reportVerifyResult(-88888, false);
    }

    @Override
    public void onResponse(Response response, String responseJson, DataRsp<AccountInfoEx> dataRsp) {
        VLog.i("BioVerifyDialogPresenter", "--------doFingerPrintLogin(), onResponse-------------");
        // When the view is already null, the whole answer is dropped, including its report.
        if (this.dialogPresenter.view != null) {
            // A null answer uses -99999 for the report, the verify state and the callback, and
            // does not show the dialog again.
            if (dataRsp == null) {
                this.dialogPresenter.reportVerifyResult(-99999, false);
                this.dialogPresenter.presenter.setVerifyState(-99999);
                this.dialogPresenter.presenter.sendResponseCallback(-99999, "client default error");
                return;
            }
            this.dialogPresenter.view.showDialog();
            int code = dataRsp.getCode();
            String msg = dataRsp.getMsg();
            AccountInfoEx info = dataRsp.mData;
            // Only code 0 counts as success, so code 14201, for example, is reported as failed.
            this.dialogPresenter.reportVerifyResult(code, code == 0);
            String result = "code=" + code + ",msg=" + msg;
            CommonUtils.logByMode("BioVerifyDialogPresenter", result);
            switch (code) {
                case 0:
                    this.dialogPresenter.scene.resultMessage = msg;
                    String extraData = null;
                    try {
                        // The text under the JSON's data key is kept as extra data. A parse
                        // failure leaves extraData null.
                        extraData = AccountVerifyDialogFactory.getJsonString("data", new JSONObject(responseJson));
                    } catch (Exception e) {
                    }
                    this.dialogPresenter.scene.extraData = extraData;
                    if (info != null) {
                        this.dialogPresenter.presenter.updateAccountInfo(info);
                        break;
                    } else {
                        CommonUtils.logByMode("BioVerifyDialogPresenter", "tryUpdateAccountInfo skip. check data or info null.");
                        break;
                    }
                // For 14201, the local text for changed fingerprints replaces the server message
                // in the scene, but the callback still gets the server's msg.
                case 14201:
                    this.dialogPresenter.scene.errorMessage = BaseLib.getContext().getString(R.string.verify_toast_finger_lib_changed_v2);
                    break;
                default:
                    this.dialogPresenter.scene.errorMessage = msg;
                    break;
            }
            // Every non-null answer reaches this point after the switch, so the state and the
            // callback get the raw server code.
            this.dialogPresenter.presenter.setVerifyState(code);
            this.dialogPresenter.presenter.sendResponseCallback(code, msg);
        }
    }
}
