/*
 * Keeps the password history on the OAuth login screen in step with the password field. After each
 * edit, the full text goes into the phone or email password field depending on phoneLogin. The
 * other two watcher methods do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmerel.account.feature.login.ui.OAuthLoginActivity;

public final class OAuthInputWatcher implements TextWatcher {

    public final OAuthLoginActivity activity;

    public OAuthInputWatcher(OAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        OAuthLoginActivity activity = this.activity;
        // Checked on each edit, so switching mode while typing sends later edits to the other
        // field.
        if (activity.phoneLogin) {
            activity.hisPhonePwd = editable.toString();
        } else {
            activity.hisEmailPwd = editable.toString();
        }
    }
}
