/*
 * Reacts to the SMS-login privacy checkbox by copying its checked state into the activity's
 * mIsSimpleMode. When checked, it marks requests as allowed, sends an agree-privacy trace event,
 * initializes the page and pre-fills the account input with the device phone number. When
 * unchecked, it resets the shared privacy-agreed-shown state instead.
 */
package pad.setup.listeners;

import android.text.TextUtils;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;
import android.widget.CompoundButton;

import account.base.activity.BaseAccountActivity;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.pad.common.presenter.MsgVerifyLoginPresenter;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;
import account.login.view.LoginView;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class MsgLoginPrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PadSetupMsgLoginActivity activity;

    public MsgLoginPrivacyCheckListener(PadSetupMsgLoginActivity padSetupMsgLoginActivity) {
        this.activity = padSetupMsgLoginActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PadSetupMsgLoginActivity padSetupMsgLoginActivity = this.activity;
        // The flag is written before either branch runs, so it always matches the checkbox,
        // including on uncheck.
        padSetupMsgLoginActivity.mIsSimpleMode = z;
        if (z) {
            // Runs before the report and initPage, so requests are already marked allowed when
            // those steps run.
            padSetupMsgLoginActivity.markRequestAllowed();
            // Report the privacy agreement click
            MsgVerifyLoginPresenter presenter = padSetupMsgLoginActivity.mPresenter;
            ExtendedLoginView loginView = presenter.view;
            // With no attached view there are no common params to report, so the event is skipped
            // but the page is still initialized.
            if (loginView != null) {
                HashMap<String, String> map = loginView.getCommonParams();
                // Page type "1" marks this event as coming from the SMS-login page; the password
                // page sends "2".
                map.put("page_type", "1");
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.AGREE_PRIVACY_CLICK, map);
            }
            padSetupMsgLoginActivity.initPage();
            String phoneNumber = FunctionUtils.getPhoneNumber(padSetupMsgLoginActivity.getApplicationContext());
            // A null or empty number leaves the account input untouched rather than clearing it.
            if (!TextUtils.isEmpty(phoneNumber)) {
                padSetupMsgLoginActivity.mAccountInputView.setText(phoneNumber);
                return;
            }
            return;
        }
        // Unchecking resets the shared state in BaseAccountActivity instead of reporting.
        BaseAccountActivity.resetPrivacyAgreedShown();
    }
}
