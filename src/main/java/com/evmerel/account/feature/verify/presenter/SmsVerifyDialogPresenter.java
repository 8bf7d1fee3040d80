/*
 * Presenter for the SMS verify dialog. verify2 posts a SmsVerifyCodeTask on the main handler 100
 * ms later when a view exists. onActivityResult handles one launch kind, at offset 610000.
 * reportResult sends the SMS get-code trace event with a success flag and a reason. randomNum is
 * read by both SMS tasks when they build their requests.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;

import app.report.ReportHelper;
import app.verify.view.AbstractVerifyView;

import java.util.HashMap;

public final class SmsVerifyDialogPresenter extends BaseVerifyDialogPresenter {
    private static final String TAG = "SmsVerifyDialogPresenter";
    /**
     * Not assigned in this class; reportResult calls it, so it must be set before a report is
     * made.
     */
    public ReportHelper reportHelper;
    /**
     * When this is empty, SmsGetCodeTask does not add it and sends only the scene's source tag as
     * randomNum.
     */
    public String randomNum;

    public SmsVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes are logged before matching, including codes that fall to the default case.
        androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(requestCode, resultCode, "requestCode=", ",resultCode=", TAG);
        // request codes are offset by sequenceId
        switch (requestCode - this.sequenceId) {
            case 610000:
                if (resultCode == -1) {
                    AccountVerifyPresenter presenter = this.presenter;
                    // Success sets retryCount to 3, as the 500000 and 600000 cases in
                    // LimitOrBlockDialogPresenter do.
                    presenter.retryCount = 3;
                    presenter.requestVerifyMethods();
                } else if (this.pendingRequest != null && !this.pendingRequest.isDialogShowing()) {
                    this.pendingRequest.showDialogView(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void verify2(HashMap<String, String> paramsAll) {
        VLog.i(TAG, "doVerifyCode() enter ");
        final AbstractVerifyView view = this.view;
        // No view means no task is posted.
        if (view == null) {
            return;
        }
        // 校验验证码
        MainHandlerHolder.getMainHandler().postDelayed(new SmsVerifyCodeTask(this, paramsAll), 100L);
    }

    /**
     * Reports only when both a view and the main presenter exist. issuc is 1 for success and 2 for
     * failure, and an empty or null reason is sent as the text null; for example, reportResult("",
     * false) sends issuc=2 and reason=null.
     */
    public final void reportResult(String reason, boolean success) {
        AbstractVerifyView view = this.view;
        if (view != null) {
            AccountVerifyPresenter presenter = this.presenter;
            if (presenter != null) {
                HashMap<String, String> reportParams = presenter.createParams();
                String result = success ? "1" : "2";
                reportParams.put("issuc", result);
                CommonUtils.putToMap("reason", TextUtils.isEmpty(reason) ? "null" : reason, reportParams);
                this.reportHelper.reportTraceEvent(true,
                        ReportConstants.DIALOG_SMS_GET_MSG_CODE, reportParams);
            }
        }
    }
}
