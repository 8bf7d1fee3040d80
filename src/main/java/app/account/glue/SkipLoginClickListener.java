/*
 * Handles the skip action on the already-logged-in setup screen: it marks the callback state, may
 * post a login event, then closes the screen.
 */
package app.account.glue;

import android.text.TextUtils;
import android.view.View;

import account.login2.LoginStateManager;
import com.evmerel.account.feature.login.setup.HasLoginSetupActivity;

public final class SkipLoginClickListener implements View.OnClickListener {

    public final HasLoginSetupActivity activity;

    public SkipLoginClickListener(HasLoginSetupActivity hasLoginSetupActivity) {
        this.activity = hasLoginSetupActivity;
    }

    @Override
    public final void onClick(View view) {
        HasLoginSetupActivity hasLoginSetupActivity = this.activity;
        // State 2 is set before finish so it is already in place while the activity tears down.
        hasLoginSetupActivity.callbackState = 2;
        // A -3 event is posted only when loginType12 is null or empty; with any type set, the
        // screen just finishes without posting.
        if (TextUtils.isEmpty(hasLoginSetupActivity.loginType12)) {
            LoginStateManager.getInstance().postLoginEvent(-3, hasLoginSetupActivity.fromContext);
        }
        hasLoginSetupActivity.finish();
    }
}
