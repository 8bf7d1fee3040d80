/*
 * Turns fingerprint authentication callbacks and navigation events into result codes on the
 * fingerprint dialog activity. Success returns RESULT_OK with the matched id. Each failure is sent
 * to the trace log and counted in the activity's state field; past a limit that depends on
 * fromType, the dialog closes with a fixed result code. Lockout errors close it at once for some
 * types. The activity field is the shared link: callbacks leave the screen alone while it is null,
 * and detaching clears it, stops authentication and unregisters the navigation receiver.
 */
package app.login.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import fingerprint.FingerprintAccountManager;

import app.ui.listeners.BasePresenter;

import java.util.HashMap;

public final class FingerprintDialogPresenter extends BasePresenter implements FingerprintAccountManager.AuthListener, NavigateHelper.NavigateCallback {

    public ReportHelper reportSender;
    public FingerprintDialogActivity activity;
    public FingerprintAccountManager fingerprintManager;
    public NavigateHelper helper;

    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // Clearing the activity here means any callback that arrives after detach skips all result
        // and UI work.
        activity = null;
        cancelFingerVerify();
        helper.unregisterNavigateReceiver();
    }

    @Override
    public void onSuccess(int bioId) {
        VLog.i(FingerprintDialogPresenter.class.getSimpleName(), "onFingerVerifySucceeded()");
        // Stops authentication before delivering the result; the matched id travels back to the
        // caller in the "bioId" extra.
        cancelFingerVerify();
        if (activity != null) {
            Intent resultData = new Intent();
            resultData.putExtra("bioId", bioId);
            activity.setResult(Activity.RESULT_OK, resultData);
            activity.finish();
        }
    }

    @Override
    public void onFailed() {
        VLog.i(FingerprintDialogPresenter.class.getSimpleName(), "onFingerVerifyFailed()");
        if (activity != null) {
            VLog.i("FingerprintDialogActivity", "-------onFingerVerifyFailed()--------");
            // The report parameters come from the activity reached through its presenter; if that
            // presenter has no activity, the report is skipped but the failure is still counted
            // below.
            FingerprintDialogPresenter dialogPresenter = activity.presenter;
            String fromType = activity.fromType;
            FingerprintDialogActivity reportActivity = dialogPresenter.activity;
            if (reportActivity != null) {
                HashMap<String, String> params = reportActivity.getReportParams();
                params.put("issuc", "2");
                params.put("reason", "1");
                // fromType selects which trace event is sent; types other than "1" and "2" also
                // get the widget_bsnm entry.
                if ("1".equals(fromType)) {
                    String openId = AccountPreferencesHelper.getString2(BaseLib.getContext(), "openid");
                    if (!TextUtils.isEmpty(openId)) {
                        params.put("openid", openId);
                    }
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_LOGIN_FINGER_VERIFY_RESULT, params);
                } else if ("2".equals(fromType)) {
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.FINGER_GUIDE_FINGER_VERIFY_RESULT, params);
                } else {
                    CommonUtils.putToMap("widget_bsnm", "2", params);
                    ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CENTER_FINGER_LOGIN_CLICK, params);
                }
            }
            // state counts verify failures and is reset to 0 whenever the dialog closes here.
            // Example: with fromType "1", failures one to four show the warning tip and the fifth
            // finishes with 1002; with fromType "3", the fourth already finishes with 1004; type
            // "2" and unlisted types only ever show the tip.
            activity.state++;
            VLog.i("FingerprintDialogActivity", "mFingerVerifyErrorTimes=" + activity.state);
            if (activity.state >= 4 && "3".equals(activity.fromType)) {
                activity.state = 0;
                activity.presenter.cancelFingerVerify();
                activity.setResult(1004);
                activity.finish();
            } else if (activity.state >= 5 && ("1".equals(activity.fromType)
                    || "4".equals(activity.fromType) || "5".equals(activity.fromType)
                    || "6".equals(activity.fromType) || "7".equals(activity.fromType))) {
                activity.state = 0;
                activity.presenter.cancelFingerVerify();
                activity.setResult(1002);
                activity.finish();
            } else {
                activity.tipsTextView.setText(R.string.finger_error_tips);
                activity.tipsTextView.setTextColor(activity.getResources().getColor(R.color.warning_text_color));
            }
        }
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        VLog.i(FingerprintDialogPresenter.class.getSimpleName(),
                "onAuthenticationError()，errMsgId=" + errMsgId + "，errString=" + errString);
        if (activity != null) {
            VLog.i("FingerprintDialogActivity",
                    "onFingerVerifyError(), mFromType=" + activity.fromType + ",errMsgId" + errMsgId);
            // 7: FINGERPRINT_ERROR_LOCKOUT，9: FINGERPRINT_ERROR_LOCKOUT_PERMANENT
            if (errMsgId == 7 || errMsgId == 9) {
                // Type "3" closes with 1004, types "1", "4", "5", "6" and "7" close with 1002, and
                // type "2" returns the error code itself as the result code. Other types stay
                // open. Unlike onFailed, this path does not cancel authentication.
                if ("3".equals(activity.fromType)) {
                    activity.state = 0;
                    activity.setResult(1004);
                    activity.finish();
                } else if (!"1".equals(activity.fromType) && !"4".equals(activity.fromType)
                        && !"5".equals(activity.fromType) && !"6".equals(activity.fromType)
                        && !"7".equals(activity.fromType)) {
                    if ("2".equals(activity.fromType)) {
                        activity.state = 0;
                        activity.setResult(errMsgId);
                        activity.finish();
                    }
                } else {
                    activity.state = 0;
                    activity.setResult(1002);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Stops the pending authentication; any exception from the manager, including one from a null
     * manager, is logged rather than thrown.
     */
    public void cancelFingerVerify() {
        VLog.i(FingerprintDialogPresenter.class.getSimpleName(), "cancelFingerVerify()");
        try {
            fingerprintManager.cancelAuthenticate();
        } catch (Exception e) {
            VLog.e(FingerprintDialogPresenter.class.getSimpleName(), "", e);
        }
    }

    @Override
    public void onNavigate() {
        // Finishes the dialog when a navigation event arrives while attached, and stops
        // authentication in either case.
        if (activity != null) {
            activity.finish();
        }
        cancelFingerVerify();
    }
}
