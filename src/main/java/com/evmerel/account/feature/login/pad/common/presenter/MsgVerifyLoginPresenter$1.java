/*
 * Handles the reply to a verification-code request for the enclosing presenter. On success it
 * stores the server's random number and shows the result. On code 10110 it reads sdkUrl and
 * sdkParams from a JSON picture URL and opens a confirm step. For any other code it shows the
 * server message. After the switch it sends a get-code report through the presenter if a view is
 * still set. A missing view or a null response ends the callback before any report. It reads and
 * writes the presenter's view3 and randomNum fields directly.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import androidx.emoji2.text.InflateTextHelpers;

import app.factory.AccountVerifyDialogFactory;
import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;
import account.login.view.LoginView;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class MsgVerifyLoginPresenter$1 extends CallBack<DataRsp<VerificationCode>> {
    /**
     * Enclosing presenter whose view3, randomNum and reportGetCode this callback uses.
     */
    public final MsgVerifyLoginPresenter presenter;

    public MsgVerifyLoginPresenter$1(MsgVerifyLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A network failure only updates the view with showDialog and dismissLoading; no get-code
        // event is reported.
        CommonUtils.logByModeWithThrowable("LoginMsgVerifyPresenter", "getVerifyCode581 onFailure : ", e);
        if (this.presenter.view3 != null) {
            ((BaseDialogActivity) this.presenter.view3).showDialog();
            ((BaseDialogActivity) this.presenter.view3).dismissLoading();
        }
    }

    @Override
    public void onResponse(Response call, String objStr, DataRsp<VerificationCode> dataRsp) {
        // With no view, the method returns before reading the response, so nothing is shown and
        // nothing is reported.
        if (this.presenter.view3 == null) {
            return;
        }
        ((BaseDialogActivity) this.presenter.view3).showDialog();
        // A null body returns after showDialog, so no get-code event is sent for it.
        if (dataRsp == null) {
            return;
        }
        int code = dataRsp.getCode();
        boolean z = false;
        switch (code) {
            case 0:
                if (dataRsp.mData != null) {
                    // The random number is kept on the presenter so that later requests can send
                    // it back; if mData is null, the previous value stays.
                    this.presenter.randomNum = dataRsp.mData.getRandomNum();
                }
                ((BaseDialogActivity) this.presenter.view3).showResultCode(0, dataRsp.getMsg());
                break;
            // Code 10110 shows no result code. Its picUrl is a JSON string whose sdkUrl and
            // sdkParams values feed showConfirm.
            case 10110:
                if (dataRsp.mData != null) {
                    this.presenter.randomNum = dataRsp.mData.getRandomNum();
                    String picUrl = dataRsp.mData.getPicUrl();
                    // The helper logs picUrl; the JSON is parsed only when the helper reports a
                    // non-empty value, otherwise the case just breaks.
                    if (!InflateTextHelpers.logValueAndIsEmpty("picUrl=", picUrl, "LoginMsgVerifyPresenter", picUrl)) {
                        try {
                            // picUrl is parsed once per key. Malformed JSON throws, the exception
                            // is logged below, the confirm step is skipped, and the report after
                            // the switch still runs.
                            String sdkUrl = AccountVerifyDialogFactory.getJsonString("sdkUrl", new JSONObject(picUrl));
                            String sdkParams = AccountVerifyDialogFactory.getJsonString("sdkParams", new JSONObject(picUrl));
                            CommonUtils.logByMode("LoginMsgVerifyPresenter", "sdkUrl=" + sdkUrl);
                            CommonUtils.logByMode("LoginMsgVerifyPresenter", "sdkParams=" + sdkParams);
                            ((LoginView) this.presenter.view3).showConfirm(sdkUrl, sdkParams);
                            break;
                        } catch (Exception e) {
                            VLog.e("LoginMsgVerifyPresenter", "", e);
                            break;
                        }
                    }
                }
                break;
            default:
                ((BaseDialogActivity) this.presenter.view3).showResultCode(0, dataRsp.getMsg());
                break;
        }
        if (this.presenter.view3 != null) {
            boolean success = code == 0;
            // reason is null for code 0 and the code as text otherwise, for example 10110 gives
            // "10110". reportGetCode turns a null reason into "null".
            String reason = success ? null : String.valueOf(code);
            MsgVerifyLoginPresenter presenter = this.presenter;
            if (code == 0) {
                z = true;
            }
            presenter.reportGetCode(reason, z);
        }
    }
}
