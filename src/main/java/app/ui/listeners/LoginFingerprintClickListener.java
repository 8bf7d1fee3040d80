/*
 * Forwards a click on the fingerprint login screen to the presenter's fingerprint verification,
 * with no checks of its own.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;

public final class LoginFingerprintClickListener implements View.OnClickListener {

    public final LoginFingerprintActivity activity;

    public LoginFingerprintClickListener(LoginFingerprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.mPresenter.verifyFingerprint();
    }
}
