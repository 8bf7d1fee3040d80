/*
 * Handles the find-password tap on the OAuth login page. When the network check passes, it reports
 * the click and opens find-password with the typed account.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OAuthLoginActivity;
import app.navigation.FindPasswordNavigator;

public final class OAuthFindPasswordClickListener implements View.OnClickListener {

    public final OAuthLoginActivity activity;

    public OAuthFindPasswordClickListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.checkNetworkShowDialog()) {
            return;
        }
        activity.presenter.reportPwdLoginBtnClick();
        // The region text goes along only for phone login; otherwise an empty string is sent.
        FindPasswordNavigator.openFindPasswordWithRegion(activity, "1", activity.accountInput.getText(), activity.phoneLogin ? activity.regionPhoneText.getText().toString() : "");
    }
}
