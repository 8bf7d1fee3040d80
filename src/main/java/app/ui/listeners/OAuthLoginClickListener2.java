package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

public final class OAuthLoginClickListener2 implements View.OnClickListener {
    public final OAuthLoginActivity activity;

    public OAuthLoginClickListener2(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OAuthLoginActivity activity = this.activity;
        // Requests are marked allowed before submitting, the same order the other login buttons
        // use.
        activity.markRequestAllowed();
        activity.submitLogin();
    }
}
