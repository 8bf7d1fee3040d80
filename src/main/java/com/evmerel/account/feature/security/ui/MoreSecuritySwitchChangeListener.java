/*
 * Reacts to the fingerprint-login switch on the more-security-settings screen, first showing a
 * progress layout in the row. In PC mode both directions post a task to the main handler instead
 * of acting at once. Turning on there shows the security tips and turns the switch back off;
 * turning off runs a switch-close task. Outside PC mode, turning on asks the presenter to check
 * fingerprint verification. Turning off, when the presenter has a view, confirms in one of three
 * ways: password verification when no fingerprint is usable, the fingerprint manager's dialog on
 * Android 12 and later, or the fingerprint dialog activity before that.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Context;
import android.os.Build;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.home.ui.SwitchCloseRunnable;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingPresenter;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.ic.VLog;
import fingerprint.FingerprintAccountManager;
import fingerprint.AvatarConfig;

public final class MoreSecuritySwitchChangeListener implements VLoadingMoveBoolButton.d_2 {

	public final MoreSecuritySettingActivity activity;

	public MoreSecuritySwitchChangeListener(MoreSecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(boolean checked) {
		MoreSecuritySettingActivity activity = this.activity;
		activity.mFingerLoginItem.setWidgetType(1);
		activity.mFingerLoginItem.setCustomWidgetView(R.layout.text_arrow_item_vprogressbat);
		if (checked) {
			if (FunctionUtils.isInPcMode(activity)) {
				MainHandlerHolder.getMainHandler().post(new ShowSecurityTipsRunnable(this));
			} else {
				activity.mPresenter.checkFingerVerify();
			}
		} else {
			if (FunctionUtils.isInPcMode(activity)) {
				// Posted rather than run inline, like the enable branch, so the close work runs
				// later on the main thread.
				MainHandlerHolder.getMainHandler().post(
						new SwitchCloseRunnable(2, this));
			} else {
				MoreSecuritySettingPresenter presenter = activity.mPresenter;
				VLog.i("MoreSecuritySettingPresenter", "-------doSwitchClose()--------mIView=" + presenter.view);
				if (presenter.view != null) {
					FingerprintAccountManager fingerprintManager = presenter.fingerVerifier;
					if (!fingerprintManager.canUseFingerprint()) {
						// No usable fingerprint: confirm with the account password instead
						FingerCommonPwdVerifyActivity.startVerifyActivity(presenter.view, 1001, 3);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						// verifying is cleared before verification starts, so it is false when
						// the result comes back.
						presenter.verifying = false;
						// The title and description come from the view's resources, marking this
						// dialog as the one for closing fingerprint login.
						AvatarConfig.FingerVerifyConfig params = new AvatarConfig.FingerVerifyConfig();
						// view must be a Context here, or this cast throws ClassCastException.
						Context context = (Context) presenter.view;
						params.title = context.getString(R.string.finger_dialog_close_title);
						params.description = context.getString(R.string.finger_dialog_tips);
						// The dialog is shown before authentication starts.
						fingerprintManager.showDialog(params);
						fingerprintManager.startAuthenticate();
					} else {
						// Releases before Android 12 use the dialog activity, whose result returns
						// under request code 2004.
						FingerprintDialogActivity.startForResult(presenter.view, 2004, "3");
					}
				}
			}
		}
	}
}
