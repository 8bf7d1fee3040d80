/*
 * Reacts to tab changes on the password login screen, where tab position 1 selects email login and
 * any other position selects phone login. Each branch sets isPhoneLoginMode, refreshes the keypad
 * input type, logs, may report the tab click, refills the account and password fields from values
 * held on the activity, then shows the matching view. Only selection matters; unselecting a tab
 * does nothing.
 */
package pad.setup.listeners;

import android.text.TextUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.vivo.ic.VLog;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import tablayout.TabLayout;

public final class PasswordTabSwitchListener implements TabLayout.DeprecatedOnTabSelectedListener {

	public final PadSetupPasswordLoginActivity activity;

	public PasswordTabSwitchListener(PadSetupPasswordLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing on unselect; all state changes happen when the new tab is selected.
	 */
	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		PadSetupPasswordLoginActivity activity=this.activity;
		// Only position 1 means email; positions 0, 2 and above all fall to the phone branch.
		if (tab.position == 1) {
			// Email login
			activity.isPhoneLoginMode = false;
			activity.refreshKeypadInputType();
			// The value passed is the negation of the new flag, so in the email branch it is true.
			RhythmAnimationHelper.appendAndLog(new StringBuilder().append("last is mPhoneLogin="), !activity.isPhoneLoginMode, "LoginSetupActivity");
			// Reporting needs both the special-ROM flag and a non-null presenter view, because the
			// view supplies the common report parameters.
			if (activity.isSpecialRom && activity.passwordLoginPresenter.view != null) {
				// Report the tab click
				ReportSingleton.getInstance();
				ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_PWD_TAB_CLICK,
						activity.passwordLoginPresenter.view.getCommonParams());
			}

			// Restore the email account
			if (!TextUtils.isEmpty(activity.loginDetail)) {
				VLog.i("LoginSetupActivity", "mHisEmail =" + activity.loginDetail);
				// With TalkBack on, the text is set without taking focus, otherwise with plain
				// setText; an empty saved value clears the field to "" in either case.
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.accountInput.setTextWithOutFocus(activity.loginDetail);
				} else {
					activity.accountInput.setText(activity.loginDetail);
				}
			} else {
				VLog.i("LoginSetupActivity", "mHisEmail is empty");
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.accountInput.setTextWithOutFocus("");
				} else {
					activity.accountInput.setText("");
				}
			}
			// The email tab's password comes from loginJumpPage2, and a null or empty value clears
			// the password field.
			if (!TextUtils.isEmpty(activity.loginJumpPage2)) {
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.passwordInput.setTextWithOutFocus(activity.loginJumpPage2);
				} else {
					activity.passwordInput.setText(activity.loginJumpPage2);
				}
			} else {
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.passwordInput.setTextWithOutFocus("");
				} else {
					activity.passwordInput.setText("");
				}
			}
			// The view switch runs last, after both fields hold the values for the chosen mode.
			PadSetupPasswordLoginActivity.showEmailLoginView(activity);
		} else {
			// Mobile login
			activity.isPhoneLoginMode = true;
			// The phone branch mirrors the email branch with the flag set to true, so the logged
			// value is false.
			activity.refreshKeypadInputType();
			RhythmAnimationHelper.appendAndLog(new StringBuilder().append("last is mPhoneLogin="), !activity.isPhoneLoginMode, "LoginSetupActivity");
			if (activity.isSpecialRom && activity.passwordLoginPresenter.view != null) {
				ReportSingleton.getInstance();
				ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_PWD_TAB_CLICK,
						activity.passwordLoginPresenter.view.getCommonParams());
			}

			// Restore login phone number
			if (!TextUtils.isEmpty(activity.loginPackageName)) {
				// The phone account text is refilled from loginPackageName when it is non-empty.
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.accountInput.setTextWithOutFocus(activity.loginPackageName);
				} else {
					activity.accountInput.setText(activity.loginPackageName);
				}
			} else {
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.accountInput.setTextWithOutFocus("");
				} else {
					activity.accountInput.setText("");
				}
			}
			// Restore password
			if (!TextUtils.isEmpty(activity.loginResponse)) {
				// The phone tab's password comes from loginResponse, so each tab restores its own
				// saved password value.
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.passwordInput.setTextWithOutFocus(activity.loginResponse);
				} else {
					activity.passwordInput.setText(activity.loginResponse);
				}
			} else {
				if (FunctionUtils.sMIsTalkbackEnable) {
					activity.passwordInput.setTextWithOutFocus("");
				} else {
					activity.passwordInput.setText("");
				}
			}

			PadSetupPasswordLoginActivity.showPhoneLoginView(activity);
		}
	}
}
