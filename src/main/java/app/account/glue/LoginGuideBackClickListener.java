/*
 * Click handler that sends a tap on any view to the guide setup activity's back handling, so the
 * on-screen back control behaves the same as the system back key.
 */
package app.account.glue;

import android.view.View;

import com.evmerel.account.feature.login.setup.LoginGuideSetupActivity;

public final class LoginGuideBackClickListener implements View.OnClickListener {

    public final LoginGuideSetupActivity activity;

    public LoginGuideBackClickListener(LoginGuideSetupActivity loginGuideSetupActivity) {
        this.activity = loginGuideSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
