/*
 * Serves two screens through one target. As a fragment result listener the target is a
 * LoginMsgCommonActivity, and as an SMS code callback it is an IdentifyVerifyActivity. Clicking
 * the button with clickBtnType 0 on the dialog tagged account_blacklist_dialog opens password
 * recovery with the string 1 and an empty account and region. A received code fills the verify tip
 * view and unregisters the SMS reader, and outside the login flow it first reports the time since
 * the screen started.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.text.TextUtils;

import app.navigation.FindPasswordNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.feature.verify.presenter.IdentifyVerifyPresenter;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;
import app.account.ui.BaseDialogActivity;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;

import java.util.HashMap;

public final class VerifyResultListener implements androidx.fragment.app.FragmentResultListener, SmsCodeCallback {
    public final Object target;

    public VerifyResultListener(Object target) {
        this.target = target;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        int clickBtnType;
        if ("common_dialog_result_key".equals(str)) {
            clickBtnType = bundle.getInt("clickBtnType");
            String string = bundle.getString("tag");
            if (clickBtnType == 0 && "account_blacklist_dialog".equals(string)) {
                FindPasswordNavigator.openFindPasswordWithRegion((LoginMsgCommonActivity) this.target, "1", "", "");
            }
        }
    }

    @Override
    public void onCodeReceived(String str) {
        IdentifyVerifyActivity identifyVerifyActivity = (IdentifyVerifyActivity) this.target;
        // The report is skipped when fromType is login or the code is null or empty; the text is
        // still set and the reader still unregistered in those cases.
        if (!"login".equals(identifyVerifyActivity.fromType) && !TextUtils.isEmpty(str)) {
            long currentTimeMillis = System.currentTimeMillis();
            IdentifyVerifyPresenter identifyVerifyPresenter = identifyVerifyActivity.presenter;
            // elapsed is in milliseconds; for example, startTime 1000 and now 4500 give 3500,
            // which is sent as the string widget_state in the common params.
            long elapsed = currentTimeMillis - identifyVerifyActivity.startTime;
            BaseDialogActivity baseDialogActivity = identifyVerifyPresenter.activity;
            // If the presenter holds no activity, nothing is reported.
            if (baseDialogActivity != null) {
                HashMap<String, String> params = baseDialogActivity.getCommonParams();
                params.put("widget_state", String.valueOf(elapsed));
                ReportSingleton.getInstance().getClass();
                ReportConstants reportConstants = ReportConstants.ADD_EMER_VERIFY;
                String valueOf = String.valueOf(System.currentTimeMillis());
                identifyVerifyPresenter.reporter.getClass();
                ReportHelper.reportImmediateEvent(reportConstants, valueOf, "0", params, true);
            }
        }
        identifyVerifyActivity.verifyTipView.setText(str);
        SmsObserver smsReader = identifyVerifyActivity.smsReader;
        if (smsReader != null) {
            smsReader.unregister();
        }
    }
}
