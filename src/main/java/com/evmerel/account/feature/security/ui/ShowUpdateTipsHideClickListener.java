/*
 * Dismisses the update tip by storing the user's show_update_tips flag as false and setting the
 * tips card to GONE, so the card takes no layout space. No verification starts.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;

public final class ShowUpdateTipsHideClickListener implements View.OnClickListener {

	public final MoreSecuritySettingActivity activity;

	public ShowUpdateTipsHideClickListener(MoreSecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AccountPreferencesHelper.putUserBoolean("show_update_tips", false);
		activity.mTipsCard.setVisibility(View.GONE);
	}
}
