/*
 * Opens phone registration from the OAuth login page. A tap marks the request allowed, reports the
 * register click, then starts PhoneRegisterActivity with the login activity as host.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OAuthLoginActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;

public final class OAuthRegisterClickListener implements View.OnClickListener {
    public final OAuthLoginActivity activity;

    public OAuthRegisterClickListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OAuthLoginActivity host = activity;
        host.markRequestAllowed();
        host.presenter.reportRegBtnClick();
        PhoneRegisterActivity.start(host);
    }
}
