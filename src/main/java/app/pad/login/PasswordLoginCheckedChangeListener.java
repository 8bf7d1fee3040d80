/*
 * Mirrors the password login screen's privacy checkbox into the shared AppState flag, then reports
 * the new choice through that screen's presenter.
 */
package app.pad.login;

import android.widget.CompoundButton;

import account.base.activity.BaseAccountActivity;
import com.evmerel.account.base.utils.AppState;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;

public final class PasswordLoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PadPasswordLoginActivity activity;

    public PasswordLoginCheckedChangeListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton activityBtn, boolean isChecked) {
        // The shared flag is written first, so it already matches the box when initPage or the
        // reset below runs.
        AppState.getInstance().checkBoxState = isChecked;
        if (isChecked) {
            activity.initPage();
            activity.presenter.reportPrivacyCheck(true);
        } else {
            activity.presenter.reportPrivacyCheck(false);
            // Runs only when the box is unchecked, after the report has been sent.
            BaseAccountActivity.resetPrivacyAgreedShown();
        }
    }
}
