/*
 * Confirms the update tip by storing the user's show_update_tips flag as false. It then goes on to
 * the presenter's fingerprint verification check, as if the switch had been turned on.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;

public final class ShowUpdateTipsConfirmClickListener implements View.OnClickListener {

	public final MoreSecuritySettingActivity activity;

	public ShowUpdateTipsConfirmClickListener(MoreSecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AccountPreferencesHelper.putUserBoolean("show_update_tips", false);
		activity.mPresenter.checkFingerVerify();
	}
}
