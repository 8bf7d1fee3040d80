/*
 * Submits the OAuth login on a tap. The activity first marks the request allowed, then submitLogin
 * runs.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

public final class OAuthLoginSubmitClickListener implements View.OnClickListener {
    public final OAuthLoginActivity activity;

    public OAuthLoginSubmitClickListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OAuthLoginActivity activity = this.activity;
        // This keeps the same order as the register and WeChat taps: markRequestAllowed comes
        // before the login work.
        activity.markRequestAllowed();
        activity.submitLogin();
    }
}
