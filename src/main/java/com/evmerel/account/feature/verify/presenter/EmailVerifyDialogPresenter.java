/*
 * Drives email-code verification in a dialog. verify2 posts VerifyEmailCodeTask on the main
 * handler to submit the entered code, and reportEmailCodeResult sends a trace event about a code
 * request. randomNum is read by VerifyEmailCodeTask as the request's randomNum.
 */
package com.evmerel.account.feature.verify.presenter;

import android.text.TextUtils;

import app.report.ReportHelper;
import app.verify.view.AbstractVerifyView;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * 邮箱校验的弹窗presenter
 */
public final class EmailVerifyDialogPresenter extends BaseVerifyDialogPresenter {
    public String randomNum;
    public ReportHelper reporter14;

    public EmailVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    /**
     * 提交邮箱验证码进行校验
     */
    @Override
    public final void verify2(HashMap<String, String> params) {
        VLog.i("EmailVerifyDialogPresenter", "verify() enter ");
        if (view == null) {
            return;
        }

        // Returns when view is null; otherwise the task runs after 100 ms and then waits another
        // 100 ms before posting the request.
        MainHandlerHolder.getMainHandler().postDelayed(new VerifyEmailCodeTask(this, params), 100);
    }

    /**
     * Reports only when both view and presenter are set: issuc is "1" on success and "2"
     * otherwise, and reason is sent as given or as the text "null" when empty.
     */
    public final void reportEmailCodeResult(String reason, boolean isSuccess) {
        // 这里也需要上报
        if (view != null) {
            AccountVerifyPresenter presenter = this.presenter;
            if (presenter != null) {
                HashMap<String, String> params = presenter.createParams();
                params.put("issuc", isSuccess ? "1" : "2");
                CommonUtils.putToMap("reason", TextUtils.isEmpty(reason) ? "null" : reason, params);
                ReportConstants reportName = ReportConstants.DIALOG_EMAIL_GET_CODE_CLICK;
                reporter14.reportTraceEvent(true, reportName, params);
            }
        }
    }
}
