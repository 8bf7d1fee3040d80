/*
 * Click handler that passes each click on the one-key setup page to the host activity's skip
 * handling.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.feature.login.setup.LoginOneKeySetupActivity;

public final class SimSwitchClickListener implements View.OnClickListener {

    public final OneKeySetupPage page;

    public SimSwitchClickListener(OneKeySetupPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // Reads hostActivity when clicked, so the page must have it set by then.
        LoginOneKeySetupActivity targetActivity = this.page.hostActivity;
        targetActivity.onSkipClick();
    }
}
