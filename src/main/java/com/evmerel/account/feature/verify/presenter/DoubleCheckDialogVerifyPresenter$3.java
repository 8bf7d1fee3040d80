/*
 * Handles the server reply when a typed verification code is submitted. Every reply or failure
 * first brings the dialog back. A reply with a body is then reported as a commit-click trace
 * event. A success code returns the account info to the caller and closes the activity. Any other
 * code is passed to the view's error handling.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

class DoubleCheckDialogVerifyPresenter$3 extends CallBack<DataRsp<AccountInfoEx>> {
    public final DoubleCheckDialogVerifyPresenter dialogPresenter;

    public DoubleCheckDialogVerifyPresenter$3(DoubleCheckDialogVerifyPresenter dialogPresenter) {
        this.dialogPresenter = dialogPresenter;
    }

    @Override
    public void onFailure(Call call, Exception error) {
        // The view may already be detached when the async call ends, so every UI call is guarded
        // by this null check.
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
        // A null body returns right after the dialog is shown, so no event is reported and no
        // error is handled.
        if (dataRsp == null) {
            return;
        }
        int code = dataRsp.getCode();
        String msg = dataRsp.getMsg();
        boolean isSuccess = code == 0;
        // Because the reason is built from an int, it is never empty. For example, code 10212
        // reports issuc "2" with reason "10212", while code 0 reports issuc "1" with reason
        // "null".
        String reason = String.valueOf(code);
        if (this.dialogPresenter.view != null) {
            HashMap<String, String> params = this.dialogPresenter.getReportParams();
            params.put("issuc", isSuccess ? "1" : "2");
            if (isSuccess || TextUtils.isEmpty(reason)) {
                params.put("reason", "null");
            } else {
                params.put("reason", reason);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.DC_COMMON_DIALOG_COMMIT_CLICK, params);
        }
        if (code != 0) {
            this.dialogPresenter.view.handleVerifyError(code, msg);
        } else {
            DoubleCheckVerifyDialogActivity activity = this.dialogPresenter.view;
            AccountInfoEx accountInfo = dataRsp.mData;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("accountInfo", accountInfo);
            // The value -1 equals Activity.RESULT_OK, and the account info travels in the
            // "accountInfo" extra.
            activity.setResultAndNotify(returnIntent, -1);
            activity.finish();
        }
    }
}
