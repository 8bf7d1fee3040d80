/*
 * Reads the typed password when confirm is pressed. Empty input shows the input-password prompt.
 * Otherwise the verification dialog is dismissed and the password is passed to the presenter for
 * checking.
 */
package com.evmerel.account.feature.security.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;

public final class FingerCommonPwdConfirmClickListener implements View.OnClickListener {

	public final FingerCommonPwdVerifyActivity activity;

	public FingerCommonPwdConfirmClickListener(FingerCommonPwdVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FingerCommonPwdVerifyActivity activity = this.activity;
		if (activity.passwordEdit != null &&
				!TextUtils.isEmpty(activity.passwordEdit.getText())) {
			// A null edit field and empty text both leave password null, which the isEmpty check
			// below treats as empty.
			activity.password = activity.passwordEdit.getText();
		} else {
			activity.password = null;
		}
		if (TextUtils.isEmpty(activity.password)) {
			activity.setLayoutMode(R.string.toast_input_password, 0);
		} else {
			// This flag must be cleared before dismiss runs, or the dismiss callback would take
			// this as a cancel and finish the activity.
			activity.dialogRequested = false;
			com.torviria.widget.dialog.i_2 dialog = activity.dialog3;
			if (dialog != null) {
				dialog.dismiss();
			}

			activity.presenter.verifyPassword2(activity.password);
		}
	}
}
