/*
 * Builds and sends trace events for dialog-based verify presenters, and declares verify2, which
 * each subclass implements to submit a verification. Both report methods start from the shared
 * AccountVerifyPresenter's createParams map. When pendingRequest is a BaseVerifyMethodDialog, they
 * add that dialog's method name as safe_verify, then send the event through the reporter field.
 * reportVerifySwitchClick also adds the offered methods. reportVerifyResult adds the outcome and a
 * numeric reason.
 */
package com.evmerel.account.feature.verify.presenter;

import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.verify.dialog.BaseVerifyMethodDialog;
import app.verify.view.AbstractVerifyView;

import com.evmerel.account.base.constant.ReportConstants;

import java.util.HashMap;

public abstract class BaseVerifyDialogPresenter extends BaseVerifyPresenter {
    public final ReportHelper reporter = new ReportHelper();

    public BaseVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    /**
     * Subclass hook for submitting a verification; the fingerprint presenter checks its stored
     * record first, the email presenter posts a delayed task.
     */
    public abstract void verify2(HashMap<String, String> params);

    public final void reportVerifySwitchClick() {
        AccountVerifyPresenter presenter = this.presenter;
        HashMap<String, String> paramsMap = presenter.createParams();
        // When the pending dialog is any other type, safe_verify is left out of the event.
        if (pendingRequest instanceof BaseVerifyMethodDialog) {
            BaseVerifyMethodDialog dialog = (BaseVerifyMethodDialog) pendingRequest;

            paramsMap.put("safe_verify", AccountVerifyDialogFactory.getVerifyMethodName(dialog.getVerifyType()));
        }

        paramsMap.put("ava_way", presenter.getVerifyMethodNames());

        ReportSingleton.getInstance();
        ReportConstants reportName = ReportConstants.ACCOUNT_VERIFY_DIALOG_SWITCH_BTN_CLICK;
        reporter.reportTraceEvent(true, reportName, paramsMap);
    }

    public final void reportVerifyResult(int reasonCode, boolean isSuc) {
        HashMap<String, String> paramsMap = this.presenter.createParams();
        if (this.pendingRequest instanceof BaseVerifyMethodDialog) {
            BaseVerifyMethodDialog dialog = (BaseVerifyMethodDialog) this.pendingRequest;

            paramsMap.put("safe_verify", AccountVerifyDialogFactory.getVerifyMethodName(dialog.getVerifyType()));
        }

        // The outcome goes out as "yes"/"no" and the reason as decimal text, e.g. reasonCode
        // -99999 with isSuc false gives result_return "no" and reason "-99999".
        paramsMap.put("result_return", isSuc ? "yes" : "no");
        paramsMap.put("reason", String.valueOf(reasonCode));

        ReportSingleton.getInstance();
        ReportConstants reportName = ReportConstants.ACCOUNT_VERIFY_DIALOG_VERIFY_BTN_CLICK;
        reporter.reportTraceEvent(true, reportName, paramsMap);
    }
}
