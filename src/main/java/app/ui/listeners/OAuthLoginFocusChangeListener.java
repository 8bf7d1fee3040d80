/*
 * Focus listener for a custom edit view on the OAuth login screen. It acts only when the view
 * gains focus, and it changes no state of the activity or the view.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

public final class OAuthLoginFocusChangeListener implements CustomEditView.FocusChangeListener {
    public final OAuthLoginActivity activity;

    public OAuthLoginFocusChangeListener(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            System.currentTimeMillis();
            activity.getClass();
        }
    }
}
