/*
 * Posted by the fingerprint switch listener in PC mode when the switch is turned on. It shows the
 * security tips with result code 0, then has the presenter turn the switch off.
 */
package com.evmerel.account.feature.security.ui;

import com.evmerel.account.R;

public final class ShowSecurityTipsRunnable implements Runnable {

	public final MoreSecuritySwitchChangeListener activity;

	public ShowSecurityTipsRunnable(MoreSecuritySwitchChangeListener activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MoreSecuritySettingActivity activity = this.activity.activity;
		activity.showResultCode(
				0,
				activity.getString(R.string.security_tips));
		activity.mPresenter.turnSwitchOff();
	}
}
