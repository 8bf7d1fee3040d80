/*
 * Presenter that turns fingerprint authentication callbacks and a navigation callback into results
 * and UI updates on its verify dialog activity. Success returns RESULT_OK with the bioId extra, an
 * error returns its id as the result code, and repeated failures are reported and counted in the
 * activity's fingerVerifyErrorTimes until a fifth one returns 1002. Every callback acts on the
 * activity only while the activity field is non-null, and initViewIfPresent clears that field, so
 * callbacks after it leave the activity alone.
 */
package com.evmerel.account.feature.verify.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.feature.verify.ui.AccountVerifyFingerDialogActivity;
import com.vivo.ic.VLog;

import app.account.view.AccountView;
import app.ui.listeners.BasePresenter;
import fingerprint.FingerprintAccountManager;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class AccountVerifyFingerDialogPresenter extends BasePresenter implements FingerprintAccountManager.AuthListener, NavigateHelper.NavigateCallback {
    public AccountVerifyFingerDialogActivity activity;
    public FingerprintAccountManager fingerVerifier;
    public NavigateHelper verifyHelper;
    public ReportHelper verifyReporter;

    public final void cancelFingerVerify() {
        VLog.i("AccountVerifyFingerDialogPresenter", "cancelFingerVerify()");
        // Any exception from cancelling is logged and swallowed, so callers such as onSuccess and
        // onNavigate still go on to finish the activity.
        try {
            this.fingerVerifier.cancelAuthenticate();
        } catch (Exception e) {
            VLog.e("AccountVerifyFingerDialogPresenter", "", e);
        }
    }

    @Override // app.ui.listeners.BasePresenter
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        // Clearing the activity first makes any later authentication callback skip its activity
        // work, because each one checks this field for null.
        this.activity = null;
        cancelFingerVerify();
        // verifyHelper is used without a null check, so it must be set before this runs.
        this.verifyHelper.unregisterNavigateReceiver();
        FingerprintAccountManager fingerprintAccountManager = this.fingerVerifier;
        if (fingerprintAccountManager != null) {
            fingerprintAccountManager.setListener(null);
        }
    }

    @Override // fingerprint.FingerprintAccountManager.AuthListener
    public final void onError(int errMsgId, CharSequence charSequence) {
        VLog.i("AccountVerifyFingerDialogPresenter",
                "onAuthenticationError()，errMsgId=" + errMsgId + "，errString=" + charSequence);
        if (this.activity != null) {
            VLog.i("AccountVerifyFingerDialogActivity",
                    "onFingerVerifyError(), mVerifyType=" + this.activity.verifyTypeValue + ",errMsgId=" + errMsgId);
            // Only these two error ids reset the failure counter; any other error leaves it as it
            // was before the activity finishes.
            if (errMsgId == 7 || errMsgId == 9) {
                this.activity.fingerVerifyErrorTimes = 0;
            }
            // The raw error id becomes the activity result code, so the caller receives the
            // platform error value itself.
            this.activity.setResult(errMsgId);
            int defaultVerifyType = AccountVerifyFingerDialogActivity.DEFAULT_VERIFY_TYPE;
            this.activity.finish();
        }
    }

    @Override // fingerprint.FingerprintAccountManager.AuthListener
    public final void onFailed() {
        VLog.i("AccountVerifyFingerDialogPresenter", "onFingerVerifyFailed()");
        AccountVerifyFingerDialogActivity accountVerifyFingerDialogActivity = this.activity;
        if (accountVerifyFingerDialogActivity != null) {
            VLog.i("AccountVerifyFingerDialogActivity", "-------onFingerVerifyFailed()--------");
            AccountVerifyFingerDialogPresenter fingerPresenter = accountVerifyFingerDialogActivity.presenter;
            int verifyType = accountVerifyFingerDialogActivity.verifyTypeValue;
            // The failure report is sent only when the activity's presenter still holds an
            // activity.
            AccountVerifyFingerDialogActivity reportView = fingerPresenter.activity;
            if (reportView != null) {
                HashMap<String, String> map = reportView.getReportParams();
                // A verify type of 0 is reported as "2"; any other value is reported as itself, so
                // 3 gives "3".
                if (verifyType == 0) {
                    map.put("type", String.valueOf(2));
                } else {
                    map.put("type", String.valueOf(verifyType));
                }
                map.put("safe_verify", "fingerprint");
                map.put("result_return", "no");
                map.put("reason", String.valueOf(-99999));
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.ACCOUNT_VERIFY_DIALOG_VERIFY_BTN_CLICK;
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            // The counter lives on the activity, so it persists across failures within one dialog;
            // if it is at 4, this failure makes it 5 and triggers the limit below.
            accountVerifyFingerDialogActivity.fingerVerifyErrorTimes++;
            VLog.i("AccountVerifyFingerDialogActivity",
                    "mFingerVerifyErrorTimes=" + accountVerifyFingerDialogActivity.fingerVerifyErrorTimes);
            // Too many failed attempts: stop the fingerprint verification
            if (accountVerifyFingerDialogActivity.fingerVerifyErrorTimes >= 5) {
                accountVerifyFingerDialogActivity.fingerVerifyErrorTimes = 0;
                // The caller receives result code 1002. On API 31 and above, authentication is
                // also cancelled and the activity finishes at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    accountVerifyFingerDialogActivity.presenter.cancelFingerVerify();
                    accountVerifyFingerDialogActivity.setResult(1002);
                    int defaultVerifyType = AccountVerifyFingerDialogActivity.DEFAULT_VERIFY_TYPE;
                    accountVerifyFingerDialogActivity.finish();
                    return;
                }
                // Below API 31 authentication is not cancelled here, and execution falls through
                // to set the error text on the finishing activity.
                accountVerifyFingerDialogActivity.setResult(1002);
                accountVerifyFingerDialogActivity.finish();
            }
            // Reached on every failure under the limit, and on the limit-hitting failure below API
            // 31, showing the warning text in the warning color.
            accountVerifyFingerDialogActivity.resultText.setText(R.string.finger_error_tips);
            accountVerifyFingerDialogActivity.resultText.setTextColor(
                    accountVerifyFingerDialogActivity.getResources().getColor(R.color.warning_text_color));
            accountVerifyFingerDialogActivity.resultText.setVisibility(View.VISIBLE);
        }
    }

    @Override // com.evmerel.account.base.helper.NavigateHelper.NavigateCallback
    public final void onNavigate() {
        AccountView accountView = this.activity;
        if (accountView != null) {
            accountView.finish();
        }
        // Authentication is cancelled even when no activity is attached.
        cancelFingerVerify();
    }

    @Override // fingerprint.FingerprintAccountManager.AuthListener
    public final void onSuccess(int bioId) {
        VLog.i("AccountVerifyFingerDialogPresenter", "onFingerVerifySucceeded()");
        // Authentication is cancelled before the result is built, so no further callbacks are
        // expected for this attempt.
        cancelFingerVerify();
        AccountVerifyFingerDialogActivity accountVerifyFingerDialogActivity = this.activity;
        if (accountVerifyFingerDialogActivity != null) {
            VLog.i("AccountVerifyFingerDialogActivity", "onFingerVerifySuccess(), bioId=" + bioId);
            Intent intent = new Intent();
            intent.putExtra("bioId", bioId);
            // The bioId extra lets the caller identify which enrolled fingerprint matched.
            accountVerifyFingerDialogActivity.setResult(Activity.RESULT_OK, intent);
            AccountVerifyFingerDialogActivity.onTextChanged("", -1, bioId, true);
            accountVerifyFingerDialogActivity.finish();
        }
    }
}
