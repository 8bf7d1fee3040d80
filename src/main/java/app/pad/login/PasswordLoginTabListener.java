/*
 * Switches the password login screen between phone and email modes when a tab is chosen. Each
 * branch sets isPhoneLogin, updates the keypad type and marks the request allowed. It then sends
 * that tab's trace report if the presenter has a view, and refills the account and password fields
 * from values kept on the screen. Finally it shows the matching layout and moves focus to the
 * account field. Unselecting a tab does nothing.
 */
package app.pad.login;

import android.text.TextUtils;

import tablayout.TabLayout;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.pad.common.presenter.PasswordLoginPresenter;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class PasswordLoginTabListener implements TabLayout.DeprecatedOnTabSelectedListener {
    public final PadPasswordLoginActivity activity;

    public PasswordLoginTabListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // tab.position of 1 selects email login, and any other value selects phone login. isPhoneLogin is
        // set before setKeypadInputType so the keyboard follows the new mode.
        if (tab.position == 1) {
            activity.isPhoneLogin = false;
            activity.setKeypadInputType();
            // Logs the negation of the new value, which is the mode being left whenever the tab
            // really changed.
            VLog.i("LoginActivityNewVersion", "last is mPhoneLogin=" + !activity.isPhoneLogin);
            activity.markRequestAllowed();
            PasswordLoginPresenter presenter = activity.presenter;
            if (presenter.view != null) {
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.ACCOUNT_PWD_TAB_CLICK;
                HashMap<String, String> map = presenter.view.getCommonParams();
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            // The email tab fills the account field from jumpPage and the password field from
            // tokenValue; a null or empty value clears the field, so text from the other mode
            // never stays behind.
            if (!TextUtils.isEmpty(activity.jumpPage)) {
                VLog.i("LoginActivityNewVersion", "mHisEmail =" + activity.jumpPage);
                activity.accountInput.setText(activity.jumpPage);
            } else {
                VLog.i("LoginActivityNewVersion", "mHisEmail is empty");
                activity.accountInput.setText("");
            }
            if (!TextUtils.isEmpty(activity.tokenValue)) {
                activity.passwordInput.setText(activity.tokenValue);
            } else {
                activity.passwordInput.setText("");
            }
            // The email layout is shown only after both fields are set, and focus moves to the
            // account field last.
            activity.showEmailLoginView();
            PadPasswordLoginActivity.focusAccountInput(activity);
        } else {
            activity.isPhoneLogin = true;
            activity.setKeypadInputType();
            // Logs the negation of the new value, which is the mode being left whenever the tab
            // really changed.
            VLog.i("LoginActivityNewVersion", "last is mPhoneLogin=" + !activity.isPhoneLogin);
            activity.markRequestAllowed();
            PasswordLoginPresenter presenter = activity.presenter;
            if (presenter.view != null) {
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.PHONE_PWD_TAB_CLICK;
                HashMap<String, String> map = presenter.view.getCommonParams();
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            // The phone tab refills the fields from loginSource and constIdValue using the same
            // rule: a null or empty value clears the field.
            if (!TextUtils.isEmpty(activity.loginSource)) {
                activity.accountInput.setText(activity.loginSource);
            } else {
                activity.accountInput.setText("");
            }
            if (!TextUtils.isEmpty(activity.constIdValue)) {
                activity.passwordInput.setText(activity.constIdValue);
            } else {
                activity.passwordInput.setText("");
            }
            // The phone layout is shown only after both fields are set, and focus moves to the
            // account field last.
            activity.showPhoneLoginView();
            PadPasswordLoginActivity.focusAccountInput(activity);
        }
    }
}
