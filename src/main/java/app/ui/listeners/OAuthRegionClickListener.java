/*
 * Opens ChoseRegionActivity from the OAuth login screen with the fixed arguments 1 and 6, like the
 * main login screen but with no privacy check.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OAuthLoginActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class OAuthRegionClickListener implements View.OnClickListener {
    public final OAuthLoginActivity activity;

    public OAuthRegionClickListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OAuthLoginActivity activity = this.activity;
        activity.getClass();
        activity.getClass();
        ChoseRegionActivity.startForResult(activity, 1, 6);
    }
}
