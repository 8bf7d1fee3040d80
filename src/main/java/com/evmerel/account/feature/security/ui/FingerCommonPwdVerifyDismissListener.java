package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.switchui.CommonUtils;

public final class FingerCommonPwdVerifyDismissListener implements DialogInterface.OnDismissListener {

	public final FingerCommonPwdVerifyActivity activity;

	public FingerCommonPwdVerifyDismissListener(FingerCommonPwdVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		CommonUtils.logByMode("FingerCommonPwdVerifyActivity", "mVerfifyDialog onDismiss");
		FingerCommonPwdVerifyActivity activity = this.activity;
		// A dismiss finishes the activity with result 0 only while dialogRequested is still set.
		// The confirm button clears that flag first, so its own dismiss keeps the activity open,
		// and a dialog already replaced by a newer one does not close it either.
		if (activity.dialog3 != null && dialog == activity.dialog3 && activity.dialogRequested) {
			activity.setResult(Activity.RESULT_CANCELED, new Intent());
			activity.finish();
		}
	}
}
