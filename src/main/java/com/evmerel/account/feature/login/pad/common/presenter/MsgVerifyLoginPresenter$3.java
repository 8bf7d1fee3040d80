/*
 * Handles the reply to a repeated verification-code request. It refreshes the presenter's
 * randomNum on success, shows the server message whatever the code, and then sends a get-code
 * trace event. The event is built inline rather than through reportGetCode: it uses a different
 * event constant and carries login_type but no user_from2. A null response stops before any
 * report.
 */
package com.evmerel.account.feature.login.pad.common.presenter;

import com.evmerel.account.base.constant.ReportConstants;
import android.text.TextUtils;

import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.VerificationCode;
import com.evmerel.account.base.net.CallBack;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

class MsgVerifyLoginPresenter$3 extends CallBack<DataRsp<VerificationCode>> {
    public final MsgVerifyLoginPresenter presenter;

    /**
     * The string argument is not stored; only the presenter is kept.
     */
    public MsgVerifyLoginPresenter$3(MsgVerifyLoginPresenter presenter, String str) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A failure updates the view but sends no trace event.
        CommonUtils.logByModeWithThrowable("LoginMsgVerifyPresenter", "getVerifyCodeAgain onFailure: ", e);
        if (this.presenter.view3 != null) {
            ((BaseDialogActivity) this.presenter.view3).showDialog();
            ((BaseDialogActivity) this.presenter.view3).dismissLoading();
        }
    }

    @Override
    public void onResponse(Response call, String objStr, DataRsp<VerificationCode> dataRsp) {
        CommonUtils.logByMode("LoginMsgVerifyPresenter", "getVerifyCodeAgain onResponse");
        // The method does not return when there is no view. The switch then skips its view calls,
        // and the report block below is skipped as well.
        if (this.presenter.view3 != null) {
            ((BaseDialogActivity) this.presenter.view3).showDialog();
        }
        if (dataRsp == null) {
            return;
        }
        String reason;
        int code = dataRsp.getCode();
        switch (code) {
            // Both branches show the message with result code 0. Only code 0 also refreshes
            // randomNum, and only when mData is present.
            case 0:
                if (dataRsp.mData != null) {
                    this.presenter.randomNum = dataRsp.mData.getRandomNum();
                }
                if (this.presenter.view3 != null) {
                    ((BaseDialogActivity) this.presenter.view3).showResultCode(0, dataRsp.getMsg());
                }
                break;
            default:
                if (this.presenter.view3 != null) {
                    ((BaseDialogActivity) this.presenter.view3).showResultCode(0, dataRsp.getMsg());
                }
                break;
        }
        if (this.presenter.view3 != null) {
            boolean success = code == 0;
            if (code == 0) {
                reason = null;
            } else {
                reason = String.valueOf(code);
            }
            // newReportParams returns a copy of the common parameters, so the keys added below do
            // not change the presenter's reportParams.
            HashMap<String, String> map = this.presenter.newReportParams();
            // issuc is "1" for code 0 and "2" otherwise. For example, code 10209 gives issuc "2"
            // and reason "10209", while success gives reason "null".
            map.put("issuc", success ? "1" : "2");
            if (TextUtils.isEmpty(reason)) {
                map.put("reason", "null");
            } else {
                map.put("reason", reason);
            }
            map.put("login_type", this.presenter.loginType3);
            this.presenter.reporter.reportTraceEvent(true, ReportConstants.MSG_VERIFY_LOGIN_NEW_GET_CODE_CLICK, map);
        }
    }
}
