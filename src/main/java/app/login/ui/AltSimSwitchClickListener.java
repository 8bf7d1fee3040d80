/*
 * Click handler for the one-key setup page that forwards every click to the host activity's skip
 * handling.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;

public final class AltSimSwitchClickListener implements View.OnClickListener {

    public final OneKeySetupPage page;

    public AltSimSwitchClickListener(OneKeySetupPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The host activity is read when the click happens, so the page must have it set by then.
        LoginOneKeySetupActivity targetActivity = this.page.hostActivity;
        targetActivity.onSkipClick();
    }
}
